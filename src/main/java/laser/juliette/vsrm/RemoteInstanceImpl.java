/*
 * Resource instance exported over RMI. Attributes live in the instance's own map, while resource
 * classes are kept by the shared model, so adding or removing a class here changes which type
 * queries find it. A lock flag marks the instance as acquired or reserved: lock() sets the flag
 * only if it is clear and returns whether it did so. Because lock() and unlock() are synchronized,
 * two action threads cannot both lock the same instance.
 */
package laser.juliette.vsrm;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

class RemoteInstanceImpl extends UnicastRemoteObject implements RemoteInstance {
	RemoteInstanceImpl(String name, ResourceModel model) throws RemoteException {
		this.name = name;
		this.model = model;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public void addResourceClass(String name) throws RemoteException {
		model.addResourceClass(this, name);
	}

	@Override
	public Serializable getAttribute(String name) throws RemoteException {
		return attributes.get(name);
	}

	@Override
	public String[] getResourceClasses() throws RemoteException {
		return model.getTypes(this).toArray(new String[]{});
	}

	@Override
	public void removeResourceClass(String name) throws RemoteException {
		model.removeResourceClass(this, name);
	}

	@Override
	public void setAttribute(String name, Serializable value) throws RemoteException {
		attributes.put(name, value);
	}
	
	synchronized boolean lock() {
		if (!locked) {
			locked = true;
			return true;
		}
		return false;
	}
	
	synchronized void unlock() {
		locked = false;
	}
	
	boolean locked() {
		return locked;
	}
	
	private String name;
	private ResourceModel model;
	private boolean locked = false;
	private Map<String, Serializable> attributes = new HashMap<String, Serializable>();
}
