/*
 * Remote interface for a resource instance, so handles such as InstanceRef can read and change its
 * name, attributes and resource classes over RMI; every method may throw RemoteException.
 */
package laser.juliette.vsrm;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteInstance extends Remote {
	public void addResourceClass(String name) throws RemoteException;
	public Serializable getAttribute(String name) throws RemoteException;
	public String getName() throws RemoteException;
	public String[] getResourceClasses() throws RemoteException;
	public void removeResourceClass(String name) throws RemoteException;
	public void setAttribute(String name, Serializable value) throws RemoteException;
}
