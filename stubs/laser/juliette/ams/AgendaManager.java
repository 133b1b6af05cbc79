// Stand-in for the Juliette runtime, which loads this resource manager and is not to be had here: only what this project uses.
package laser.juliette.ams;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one agenda per agent name.
 */
public class AgendaManager {
	public static AgendaManager getAgendaFactory() {
		return factory;
	}
	public synchronized Agenda getAgenda(String name, Object owner) throws AMSException {
		Agenda agenda = agendas.get(name);
		if (agenda == null) {
			agenda = new Agenda(name);
			agendas.put(name, agenda);
		}
		return agenda;
	}
	private static AgendaManager factory = new AgendaManager();
	private Map<String, Agenda> agendas = new HashMap<String, Agenda>();
}
