/*
 * Serializable handle to a ResourceIterator held by a model. It stores only an int id for its
 * model, which is resolved through static maps shared by every reference in the JVM. It also holds
 * a key of its own that defines equality and hash code, so the model can find its iterator by
 * reference. hasNext and next delegate to that iterator.
 */
package laser.juliette.vsrm;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ResourceIteratorRef implements laser.juliette.runtime.ResourceIterator, Serializable {
	ResourceIteratorRef(ResourceModel model) {
		if (modelToID.get(model) != null) {
			modelID = modelToID.get(model);
		} else {
			modelID = nextkey++;
			modelToID.put(model, modelID);
			IDToModel.put(modelID, model);
		}
	}
	public boolean hasNext() {
		ResourceModel model = IDToModel.get(modelID);
		return model.getIterator(this).hasNext(model);
	}

	public laser.juliette.runtime.ResourceIterator next() {
		ResourceModel model = IDToModel.get(modelID);
		return model.getIterator(this).next(model);
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
	
	private Integer getKey() {
		return key;
	}
	
	/**
	 * Allows multiple iterator objects per model while only serializing a reference to the model
	 */
	private int modelID;
	
	private static Map<ResourceModel, Integer> modelToID = new HashMap<ResourceModel, Integer>();
	private static Map<Integer, ResourceModel> IDToModel = new HashMap<Integer, ResourceModel>();
	private static int nextkey = 0;
	
	/**
	 * Field initializers run before the constructor body, so for the very first reference the key
	 * is 0 and its model then gets id 1.
	 */
	private int key = nextkey++; 
	
	@Override
	public boolean equals(Object obj) {
		return ((ResourceIteratorRef)obj).getKey().equals(key);
	}
	
	@Override
	public int hashCode() {
		return key;
	}
}
