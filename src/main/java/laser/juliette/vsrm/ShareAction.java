/*
 * Carries out a share request by reporting success straight back to the step, with the same name
 * and acquired resource, without checking or changing the resource.
 */
package laser.juliette.vsrm;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.resource.AcquiredResource;

class ShareAction extends Action {
	ShareAction(ResourceManagerAgendaItem stepInstance, String name, AcquiredResource acqr,
			ResourceModel model) {
		super(stepInstance, name, model);
		this.acqr = acqr;
	}

	@Override
	void action() {
		try {
			stepInstance.shareSucceeded(name, acqr);
		} catch (AMSException e) {
			// action() declares no checked exceptions, so a failed callback is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
	
	private AcquiredResource acqr;
}
