/*
 * Names a resource type to search for, optionally narrowed by a constraint. It serves both as the
 * identified resource handed to steps and as the key the model resolves. The type questions it
 * cannot answer before acquisition throw. getConstraint(model) swaps an iterator reference for the
 * model's live iterator, while the no-argument form returns the stored constraint unchanged, which
 * ResourceIterator uses when copying a query.
 */
package laser.juliette.vsrm;

import java.io.Serializable;

import laser.juliette.resource.IdentifiedResource;
import laser.juliette.runtime.ResourceConstraint;

class Query implements Serializable, ResourceConstraint, IdentifiedResource {
	Query(String name) {
		this(name, null);
	}
	
	Query(String name, ResourceConstraint constraint) {
		this.name = name;
		this.constraint = constraint;
	}
	
	public boolean isA(String type) {
		throw new UnsupportedOperationException("VSRM does not support isA() for identified resources.");
	}
	
	public String getResourceClass() {
		throw new UnsupportedOperationException("VSRM does not support getResourceClass() for identified resources.");
	}

	public String[] getResourceClasses() {
		throw new UnsupportedOperationException("VSRM does not support getResourceClasses() for identified resources.");
	}
	
	String getName() {
		return name;
	}
	
	ResourceConstraint getConstraint(ResourceModel model) {
		if (constraint instanceof ResourceIteratorRef) {
			return model.getIterator((ResourceIteratorRef)constraint);
		} else {
			return constraint;
		}
	}

	ResourceConstraint getConstraint() {
		return constraint;
	}

	
	private String name;
	private ResourceConstraint constraint;
}
