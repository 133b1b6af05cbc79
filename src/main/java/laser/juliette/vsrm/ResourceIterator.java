/*
 * Model-side state of an inventory iterator: a Query, a set of excluded instances and two
 * counters. The constructor fixes count at the number of matches outside the excluded set at
 * creation, and nexts counts the references handed out. hasNext is true only while nexts is below
 * count and some matching, non-excluded instance is unlocked. Acquiring through a reference adds
 * the locked instance to the exclusions.
 */
package laser.juliette.vsrm;

import java.util.HashSet;
import java.util.Set;

public class ResourceIterator extends Query {
	ResourceIterator(Query query) {
		super(query.getName(), query.getConstraint());
	}
	
	ResourceIterator(Query query, Set<RemoteInstanceImpl> excluded, ResourceModel model) {
		this(query);
		for (RemoteInstanceImpl i : excluded) {
			exclude(i);
		}
		Set<RemoteInstanceImpl> instances = model.find(this);
		instances.removeAll(excluded);
		// Example: if x and w match and x is excluded, count is 1.
		count = instances.size();
	}

	public boolean hasNext(ResourceModel model) {
		if (nexts < count) {
			Set<RemoteInstanceImpl> instances = model.find(this);
			instances.removeAll(exclusions);
			return available(instances);
		} else {
			return false;
		}
	}
	
	private boolean available(Set<RemoteInstanceImpl> instances) {
		for (RemoteInstanceImpl i : instances) {
			if (!i.locked()) {
				return true;
			}
		}
		return false;
	}

	public ResourceIteratorRef next(ResourceModel model) {
		nexts++;
		return model.getIteratorRef(this);
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
	
	Set<RemoteInstanceImpl> getExclusions() {
		return exclusions;
	}
	
	void exclude(RemoteInstanceImpl i) {
		exclusions.add(i);
	}
	
	private Set<RemoteInstanceImpl> exclusions = new HashSet<RemoteInstanceImpl>();
	private int nexts, count;
}
