// Stand-in for the Juliette runtime, which loads this resource manager and is not to be had here:
// a short runner that does the runtime's part, printing each callback it gets.
package laser.juliette.runtime;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.resource.AcquiredResource;
import laser.juliette.resource.AgentResourceReservation;
import laser.juliette.resource.IdentifiedResource;
import laser.juliette.resource.ReleasedResource;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * java laser.juliette.runtime.Runner MODEL TYPE [AGENT_TYPE]
 */
public class Runner implements ResourceManagerAgendaItem {
	public static void main(String[] args) throws Exception {
		ResourceManager manager = new laser.juliette.vsrm.ResourceManager(
				new BufferedReader(new FileReader(args[0])));
		Runner step = new Runner(manager);
		AggregateInstanceDescriptor type = new AggregateInstanceDescriptor(args[1]);
		ResourceIterator iterator = manager.getIterator(type, null);
		while (iterator.hasNext()) {
			step.acquire(type, iterator.next());
		}
		step.acquire(type, null);
		ResourceOperationGroup group = manager.createNewGroup();
		if (!step.acquired.isEmpty()) {
			group.share(step, args[1], step.acquired.get(0));
			group = close(group, manager);
		}
		if (args.length > 2 && step.identify(new AggregateInstanceDescriptor(args[2]), null)) {
			group.reserveAgent(step, args[2], step.identified);
			group = close(group, manager);
		}
		for (AcquiredResource acqr : new ArrayList<AcquiredResource>(step.acquired)) {
			group.release(step, args[1], acqr);
			group = close(group, manager);
		}
		System.exit(0);
	}

	Runner(ResourceManager manager) {
		this.manager = manager;
	}

	boolean identify(AggregateInstanceDescriptor type, ResourceConstraint collection) throws InterruptedException {
		identified = null;
		ResourceOperationGroup group = manager.createNewGroup();
		group.identify(this, type.getObjectType(), type, collection);
		close(group, manager);
		return identified != null;
	}

	void acquire(AggregateInstanceDescriptor type, ResourceConstraint collection) throws InterruptedException {
		if (identify(type, collection)) {
			ResourceOperationGroup group = manager.createNewGroup();
			group.acquire(this, type.getObjectType(), identified);
			close(group, manager);
		}
	}

	/**
	 * Runs the group's actions, each on its own thread, waits until they have ended,
	 * and returns a new group for the next step.
	 */
	static ResourceOperationGroup close(ResourceOperationGroup group, ResourceManager manager)
			throws InterruptedException {
		ThreadGroup threads = new ThreadGroup("resource operations");
		group.close(threads);
		while (threads.activeCount() > 0) {
			Thread.sleep(10);
		}
		return manager.createNewGroup();
	}

	static void print(String operation, String name, String result) {
		System.out.println(operation + " " + name + ": " + result);
	}

	static String describe(AcquiredResource res) {
		return res.getName() + " " + Arrays.toString(res.getResourceClasses());
	}

	public void agentReservationFailed(String name, IdentifiedResource res) throws AMSException {
		print("reserve agent", name, "failed");
	}

	public void agentReservationSucceeded(String name, AgentResourceReservation agent) throws AMSException {
		print("reserve agent", name, describe(agent) + ", agenda of " + agent.getAgenda().getAgenda().getName());
	}

	public void resourceAcquireFailed(String name, IdentifiedResource res) throws AMSException {
		print("acquire", name, "failed");
	}

	public void resourceAcquireSucceeded(String name, AcquiredResource res) throws AMSException {
		print("acquire", name, describe(res));
		acquired.add(res);
	}

	public void resourceIdentifyFailed(String name, Object decl) throws AMSException {
		print("identify", name, "failed");
	}

	public void resourceIdentifySucceeded(String name, IdentifiedResource res) throws AMSException {
		print("identify", name, "succeeded");
		identified = res;
	}

	public void resourceReleaseSucceeded(String name, ReleasedResource res) throws AMSException {
		print("release", name, describe(res));
	}

	public void shareSucceeded(String name, AcquiredResource res) throws AMSException {
		print("share", name, describe(res));
	}

	private ResourceManager manager;
	private volatile IdentifiedResource identified;
	private List<AcquiredResource> acquired = new ArrayList<AcquiredResource>();
}
