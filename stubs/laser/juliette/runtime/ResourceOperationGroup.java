// Stand-in for the Juliette runtime, which loads this resource manager and is not to be had here: only what this project uses.
package laser.juliette.runtime;

import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.resource.AcquiredResource;
import laser.juliette.resource.IdentifiedResource;
import laser.lj.template.AggregateInstanceDescriptor;

public interface ResourceOperationGroup {
	void acquire(ResourceManagerAgendaItem stepInstance, String name, IdentifiedResource idr);
	void close(ThreadGroup group);
	void identify(ResourceManagerAgendaItem stepInstance, String name, AggregateInstanceDescriptor query,
			ResourceConstraint collection);
	void release(ResourceManagerAgendaItem stepInstance, String name, AcquiredResource acqr);
	void reserveAgent(ResourceManagerAgendaItem stepInstance, String name, IdentifiedResource idr);
	void share(ResourceManagerAgendaItem stepInstance, String name, AcquiredResource acqr);
}
