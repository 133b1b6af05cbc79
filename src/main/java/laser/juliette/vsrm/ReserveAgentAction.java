/*
 * Reserves an agent for a step the same way acquire resolves a query. The first instance found for
 * the Query whose lock() succeeds is reported as the reservation, wrapped with the query's name;
 * when none can be locked, failure is reported with the query. Unlike acquire, the resource must
 * be a Query, and no iterator exclusion is recorded.
 */
package laser.juliette.vsrm;

import java.util.Set;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.resource.IdentifiedResource;

class ReserveAgentAction extends Action {
	ReserveAgentAction(ResourceManagerAgendaItem stepInstance, String name, IdentifiedResource idr,
			ResourceModel model) {
		super(stepInstance, name, model);
		this.idr = idr;
	}

	@Override
	void action() {
		Set<RemoteInstanceImpl> instances = model.find((Query)idr);
		for (RemoteInstanceImpl i : instances) {
			if (i.lock()) {
				try {
					stepInstance.agentReservationSucceeded(name, new InstanceRef(i, ((Query)idr).getName()));
				} catch (AMSException e) {
					throw new RuntimeException(e);
				}
				return;
			}
		}
		try {
			stepInstance.agentReservationFailed(name, idr);
		} catch (AMSException e) {
			throw new RuntimeException(e);
		}
	}
	
	private IdentifiedResource idr;
}
