// Stand-in for the Juliette runtime, which loads this resource manager and is not to be had here: only what this project uses.
package laser.lj.template;

public class AggregateInstanceDescriptor {
	public AggregateInstanceDescriptor(String objectType) {
		this.objectType = objectType;
	}
	public String getObjectType() {
		return objectType;
	}
	private String objectType;
}
