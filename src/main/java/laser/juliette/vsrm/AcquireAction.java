/*
 * Acquires a resource for a step on its own thread and reports the result to the step's agenda
 * item. An InstanceRef is passed back unchanged as already acquired. A Query is resolved through
 * the model, and the first matching instance whose lock() succeeds is reported; if none can be
 * locked, failure is reported.
 */
package laser.juliette.vsrm;

import java.util.Set;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.resource.AcquiredResource;
import laser.juliette.resource.IdentifiedResource;
import laser.juliette.runtime.ResourceConstraint;

class AcquireAction extends Action {
	AcquireAction(ResourceManagerAgendaItem stepInstance, String name, IdentifiedResource idr,
			ResourceModel model) {
		super(stepInstance, name, model);
		this.idr = idr;
	}
	void action() {
		if (idr instanceof InstanceRef) {
			try {
				stepInstance.resourceAcquireSucceeded(name, (AcquiredResource)idr);
			} catch (AMSException e) {
				throw new RuntimeException(e);
			}
		} else {
			Set<RemoteInstanceImpl> instances = model.find((Query)idr);
			for (RemoteInstanceImpl i : instances) {
				if (i.lock()) {
					try {
						ResourceConstraint collection = ((Query)idr).getConstraint(model);
						// When the query runs through an inventory iterator, the locked instance
						// is excluded from it, so later identifications through that iterator pass
						// it by.
						if (collection instanceof ResourceIterator) {
							((ResourceIterator)collection).exclude(i);
						}
						stepInstance.resourceAcquireSucceeded(name, new InstanceRef(i, ((Query)idr).getName()));
					} catch (AMSException e) {
						throw new RuntimeException(e);
					}
					return;
				}
			}
			try {
				stepInstance.resourceAcquireFailed(name, idr);
			} catch (AMSException e) {
				throw new RuntimeException(e);
			}
		}
	}
	private IdentifiedResource idr;
}
