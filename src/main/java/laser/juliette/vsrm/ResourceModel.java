package laser.juliette.vsrm;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import laser.juliette.runtime.ResourceConstraint;

/**
 * The resource types and their instances, read from text: a line ending in ':' names
 * a type, and each following non-blank line names an instance of it. A name listed
 * under several types is one instance with all those types.
 * Actions run on their own threads, so every access is synchronized.
 */
class ResourceModel {
	/**
	 * An instance line before any type line is recorded under the type null, and blank lines are
	 * skipped.
	 */
	ResourceModel(BufferedReader reader) throws IOException {
		String type = null;
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.endsWith(":")) {
				// The text before the colon is trimmed, so "Type :" names the type "Type".
				type = line.substring(0, line.length() - 1).trim();
			} else if (line.length() > 0) {
				// Looking the name up first makes a name listed under a second type the same
				// instance, which then gains that type too.
				RemoteInstanceImpl i = instances.get(line);
				if (i == null) {
					i = new RemoteInstanceImpl(line, this);
					instances.put(line, i);
					types.put(i, new LinkedHashSet<String>());
				}
				addResourceClass(i, type);
			}
		}
	}

	synchronized RemoteInstanceImpl getInstanceByName(String name) {
		return instances.get(name);
	}

	/**
	 * The instances of the query's type; where the query is constrained by an iterator,
	 * only those that also match the iterator and that it has not excluded.
	 */
	synchronized Set<RemoteInstanceImpl> find(Query query) {
		// The types map keeps insertion order, so results follow the order in which instances
		// first appear in the text.
		Set<RemoteInstanceImpl> found = new LinkedHashSet<RemoteInstanceImpl>();
		for (Map.Entry<RemoteInstanceImpl, Set<String>> entry : types.entrySet()) {
			if (entry.getValue().contains(query.getName())) {
				found.add(entry.getKey());
			}
		}
		ResourceConstraint constraint = query.getConstraint(this);
		if (constraint instanceof ResourceIterator) {
			ResourceIterator iterator = (ResourceIterator)constraint;
			// This keeps only instances the iterator itself also finds, so querying type A through
			// an iterator over B yields instances of both types.
			found.retainAll(find(iterator));
			found.removeAll(iterator.getExclusions());
		}
		return found;
	}

	synchronized ResourceIteratorRef createIterator(Query query) {
		ResourceIterator iterator = new ResourceIterator(query, new LinkedHashSet<RemoteInstanceImpl>(), this);
		ResourceIteratorRef ref = new ResourceIteratorRef(this);
		iterators.put(ref, iterator);
		refs.put(iterator, ref);
		return ref;
	}

	synchronized ResourceIterator getIterator(ResourceIteratorRef ref) {
		return iterators.get(ref);
	}

	synchronized ResourceIteratorRef getIteratorRef(ResourceIterator iterator) {
		return refs.get(iterator);
	}

	synchronized Set<String> getTypes(RemoteInstanceImpl i) {
		// This returns a copy, so callers can't change the model's set outside the lock.
		return new LinkedHashSet<String>(types.get(i));
	}

	synchronized void addResourceClass(RemoteInstanceImpl i, String type) {
		// The instance must belong to this model, or this throws NullPointerException.
		types.get(i).add(type);
	}

	synchronized void removeResourceClass(RemoteInstanceImpl i, String type) {
		types.get(i).remove(type);
	}

	private Map<String, RemoteInstanceImpl> instances = new HashMap<String, RemoteInstanceImpl>();
	private Map<RemoteInstanceImpl, Set<String>> types = new LinkedHashMap<RemoteInstanceImpl, Set<String>>();
	private Map<ResourceIteratorRef, ResourceIterator> iterators = new HashMap<ResourceIteratorRef, ResourceIterator>();
	private Map<ResourceIterator, ResourceIteratorRef> refs = new HashMap<ResourceIterator, ResourceIteratorRef>();
}
