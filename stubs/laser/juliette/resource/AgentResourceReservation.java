// Stand-in for the Juliette runtime, which loads this resource manager and is not to be had here: only what this project uses.
package laser.juliette.resource;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.InterpreterAgenda;

public interface AgentResourceReservation extends AcquiredResource {
	InterpreterAgenda getAgenda() throws AMSException;
}
