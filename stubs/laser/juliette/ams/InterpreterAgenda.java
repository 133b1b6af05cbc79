// Stand-in for the Juliette runtime, which loads this resource manager and is not to be had here: only what this project uses.
package laser.juliette.ams;

public class InterpreterAgenda {
	InterpreterAgenda(Agenda agenda) {
		this.agenda = agenda;
	}
	public Agenda getAgenda() {
		return agenda;
	}
	private Agenda agenda;
}
