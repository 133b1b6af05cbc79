// Stand-in for the Juliette runtime, which loads this resource manager and is not to be had here: only what this project uses.
package laser.juliette.ams;

import laser.juliette.resource.AcquiredResource;
import laser.juliette.resource.AgentResourceReservation;
import laser.juliette.resource.IdentifiedResource;
import laser.juliette.resource.ReleasedResource;

public interface ResourceManagerAgendaItem {
	void agentReservationFailed(String name, IdentifiedResource res) throws AMSException;
	void agentReservationSucceeded(String name, AgentResourceReservation agent) throws AMSException;
	void resourceAcquireFailed(String name, IdentifiedResource res) throws AMSException;
	void resourceAcquireSucceeded(String name, AcquiredResource res) throws AMSException;
	void resourceIdentifyFailed(String name, Object decl) throws AMSException;
	void resourceIdentifySucceeded(String name, IdentifiedResource res) throws AMSException;
	void resourceReleaseSucceeded(String name, ReleasedResource res) throws AMSException;
	void shareSucceeded(String name, AcquiredResource res) throws AMSException;
}
