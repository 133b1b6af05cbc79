/*
 * Identifies a resource for a step. It builds a Query of the descriptor's object type, narrowed by
 * the collection cast to an iterator reference, and reports that Query if the model finds any
 * match; otherwise it reports failure with the original descriptor. The Query is what a later
 * acquire resolves and locks.
 */
package laser.juliette.vsrm;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.runtime.ResourceConstraint;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Its only interesting aspect is that the collection parameter is assumed to be 
 * a reference to an inventory (iterator) object.
 */
class IdentifyAction extends Action {
	IdentifyAction(ResourceManagerAgendaItem stepInstance, String name, AggregateInstanceDescriptor query,
			ResourceConstraint collection, ResourceModel model) {
		super(stepInstance, name, model);
		this.query = query;
		this.collection = collection;
	}

	@Override
	void action() {
		// A null collection casts without error and leaves the Query unconstrained, as the tests
		// use it.
		Query res = new Query(query.getObjectType(),(ResourceIteratorRef)collection);
		if (model.find(res).isEmpty()) {
			try {
				stepInstance.resourceIdentifyFailed(name, query);
			} catch (AMSException e) {
				throw new RuntimeException(e);
			}
		} else {
			try {
				stepInstance.resourceIdentifySucceeded(name, res);
			} catch (AMSException e) {
				throw new RuntimeException(e);
			}
		}
		
	}
	private AggregateInstanceDescriptor query;
	private ResourceConstraint collection;
}
