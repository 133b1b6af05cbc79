/*
 * Entry point of this resource manager: it builds one ResourceModel from the reader's text, hands
 * out iterators over a type, and creates one operation group per step. getCollection is the same
 * as getIterator: it builds a Query of the descriptor's type, narrowed by the filter cast to an
 * iterator reference, and the model turns it into an iterator. A read error fails the constructor
 * unchecked.
 */
package laser.juliette.vsrm;

import java.io.BufferedReader;
import java.io.IOException;

import laser.juliette.runtime.ResourceConstraint;
import laser.juliette.runtime.ResourceOperationGroup;
import laser.lj.template.AggregateInstanceDescriptor;

public class ResourceManager implements laser.juliette.runtime.ResourceManager {
	public ResourceManager(BufferedReader reader) {
		try {
			model = new ResourceModel(reader);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	ResourceModel getModel() {
		return model;
	}

	public ResourceConstraint getCollection(AggregateInstanceDescriptor inv,
			ResourceConstraint filter) {
		return getIterator(inv, filter);
	}

	public laser.juliette.runtime.ResourceIterator getIterator(
			AggregateInstanceDescriptor inv, ResourceConstraint filter) {
		return model.createIterator(new Query(inv.getObjectType(),(ResourceIteratorRef)filter));
	}

	public ResourceConstraint getNullCollection() {
		throw new RuntimeException("User specified collections are not supported.");
	}

	public ResourceOperationGroup createNewGroup() {
		return new ActionGroup(getModel());
	}
	
	private ResourceModel model;
}
