/*
 * Base for one deferred resource operation: subclasses implement action(), and invoke() starts it
 * on a new thread in the given group and returns without waiting.
 */
package laser.juliette.vsrm;

import laser.juliette.ams.ResourceManagerAgendaItem;

abstract class Action {
	protected Action(ResourceManagerAgendaItem stepInstance, String name, ResourceModel model) {
		this.stepInstance = stepInstance;
		this.name = name;
		this.model = model;
	}
	protected ResourceManagerAgendaItem stepInstance;
	protected String name;
	protected ResourceModel model;
	abstract void action();
	void invoke(ThreadGroup group) {
		new Thread(group, new Runnable() {
			public void run() {
				action();
			}
		}).start();
	}
}
