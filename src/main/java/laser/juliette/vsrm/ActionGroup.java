/*
 * Collects the resource operations of one step transaction and runs them together. Each of
 * acquire, identify, release, reserveAgent and share only queues an Action bound to the shared
 * model, and nothing touches the model until close(). close() starts each queued action on its own
 * thread in the given group, in the order they were added, and returns at once, so callbacks reach
 * the agenda items asynchronously. close() does not clear the list, so closing again starts the
 * same actions again.
 */
package laser.juliette.vsrm;

import java.util.ArrayList;
import java.util.List;

import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.resource.AcquiredResource;
import laser.juliette.resource.IdentifiedResource;
import laser.juliette.runtime.ResourceConstraint;
import laser.juliette.runtime.ResourceOperationGroup;
import laser.lj.template.AggregateInstanceDescriptor;

public class ActionGroup implements ResourceOperationGroup {
	ActionGroup(ResourceModel model) {
		this.model = model;
	}

	public void acquire(ResourceManagerAgendaItem stepInstance, String name, IdentifiedResource idr) {
		actions.add(new AcquireAction(stepInstance, name, idr, model));
	}
	
	public void close(ThreadGroup group) {
		for (Action action : actions) {
			action.invoke(group);
		}
	}
	
	public void identify(ResourceManagerAgendaItem stepInstance, String name, AggregateInstanceDescriptor query,
			ResourceConstraint collection) {
		actions.add(new IdentifyAction(stepInstance, name, query, collection, model));
	}

	public void release(ResourceManagerAgendaItem stepInstance, String name, AcquiredResource acqr) {
		actions.add(new ReleaseAction(stepInstance, name, acqr, model));
	}

	public void reserveAgent(ResourceManagerAgendaItem stepInstance, String name, IdentifiedResource idr) {
		actions.add(new ReserveAgentAction(stepInstance, name, idr, model));
	}

	public void share(ResourceManagerAgendaItem stepInstance, String name,
			AcquiredResource acqr) {
		actions.add(new ShareAction(stepInstance, name, acqr, model));
	}
	
	private ResourceModel model;
	private List<Action> actions = new ArrayList<Action>();
}
