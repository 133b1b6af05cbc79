/*
 * Client-side handle to one instance, handed to steps as an acquired resource, an agent
 * reservation and a released resource. Each attribute and resource-class call is forwarded to the
 * RemoteInstance, and any RemoteException is rethrown unchecked. The handle also keeps the name of
 * the query it was obtained through, which getResourceClass returns, and it finds an agent's
 * agenda by the instance name.
 */
package laser.juliette.vsrm;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashSet;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.AgendaManager;
import laser.juliette.ams.InterpreterAgenda;
import laser.juliette.ams.InterpreterAgendaManager;
import laser.juliette.resource.AcquiredResource;
import laser.juliette.resource.AgentResourceReservation;
import laser.juliette.resource.ReleasedResource;

public class InstanceRef implements Serializable, AcquiredResource, AgentResourceReservation,
					ReleasedResource {
	InstanceRef(RemoteInstance i, String query) {
		instance = i;
		// This is the Query's name, which is the type that was searched for, and not the
		// instance's own name.
		this.query = query;
	}
	
	public void addResourceClass(String name) {
		try {
			instance.addResourceClass(name);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}
	public Serializable getAttribute(String name) {
		try {
			return instance.getAttribute(name);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}
	public String getName() {
		try {
			return instance.getName();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	public void removeResourceClass(String name) {
		try {
			instance.removeResourceClass(name);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	public void setAttribute(String name, Serializable value) {
		try {
			instance.setAttribute(name, value);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}
	public String getResourceClass() {
		// In the Juliette runtime, this should be the
		// name of the query.
		return query;
	}
	public String[] getResourceClasses() {
		try {
			return instance.getResourceClasses();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Asks the instance for its classes on every call, so classes added or removed through the
	 * handle are reflected at once.
	 */
	public boolean isA(String type) {
		return new HashSet<String>(Arrays.asList(getResourceClasses())).contains(type);
	}

	/**
	 * Looks up the agenda named after the instance, passing null as the second argument, and wraps
	 * it for the interpreter. The agent-reservation test expects the agenda's name to equal the
	 * instance name.
	 */
	public InterpreterAgenda getAgenda() throws AMSException {
		return InterpreterAgendaManager.getAgendaManagerWrapperFactory().
			wrapAsInterpreterAgenda(AgendaManager.getAgendaFactory().getAgenda(getName(), null));
	}
	
	private RemoteInstance instance;
	private String query;
}
