/*
 * Releases an acquired instance. It finds the model's instance by the handle's name and clears its
 * lock, so acquire and reserveAgent can take it again, then reports success to the step. The
 * resource must be an InstanceRef.
 */
package laser.juliette.vsrm;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.resource.AcquiredResource;
import laser.juliette.resource.ReleasedResource;

class ReleaseAction extends Action {
	ReleaseAction(ResourceManagerAgendaItem stepInstance, String name, AcquiredResource acqr,
			ResourceModel model) {
		super(stepInstance, name, model);
		this.acqr = acqr;
	}

	@Override
	void action() {
		model.getInstanceByName(((InstanceRef)acqr).getName()).unlock();
		try {
			stepInstance.resourceReleaseSucceeded(name, (ReleasedResource)acqr);
		} catch (AMSException e) {
			throw new RuntimeException(e);
		}
	}
	
	private AcquiredResource acqr;
}
