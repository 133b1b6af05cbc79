package laser.juliette.vsrm;

import java.io.BufferedReader;
import java.io.Serializable;
import java.io.StringReader;

import junit.framework.TestCase;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.IllegalTransition;
import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.ams.UnknownParameter;
import laser.juliette.resource.AcquiredResource;
import laser.juliette.resource.AgentResourceReservation;
import laser.juliette.resource.IdentifiedResource;
import laser.juliette.resource.ReleasedResource;
import laser.juliette.runtime.ResourceOperationGroup;
import laser.lj.Step;
import laser.lj.template.AggregateInstanceDescriptor;

public class ResourceManagerTests extends TestCase {
	class AgendaItemStub implements ResourceManagerAgendaItem {
		public void agentReservationFailed(String name, IdentifiedResource res)
				throws AMSException {}

		public void agentReservationSucceeded(String name,
				AgentResourceReservation agent) throws AMSException {
		}

		public Serializable getParameter(String name) throws AMSException,
				UnknownParameter {
			return null;
		}

		public void resourceAcquireFailed(String name, IdentifiedResource res)
				throws AMSException {}

		public void resourceAcquireSucceeded(String name, AcquiredResource res)
				throws AMSException {}

		public void resourceIdentifyFailed(String name, Object decl)
				throws AMSException {}

		public void resourceIdentifySucceeded(String name, IdentifiedResource res)
				throws AMSException {}

		public void resourceReleaseFailed(String name, AcquiredResource res)
				throws AMSException {}

		public void resourceReleaseSucceeded(String name, ReleasedResource res)
				throws AMSException {}

		public void shareSucceeded(String name, AcquiredResource res)
				throws AMSException {}

		public Step getStep() throws AMSException {
			return null;
		}

		public void abort() throws AMSException, IllegalTransition {}
	}
	public void testBasicResourceLifecycle() throws Throwable {
		ResourceManager manager = new ResourceManager(new BufferedReader(new StringReader(
				"Type:\n" +
				"instance\n")));
		ResourceOperationGroup transaction = manager.createNewGroup();
		transaction.identify(new AgendaItemStub() {
			public void resourceIdentifyFailed(String name, Object decl)
					throws AMSException {
				fail();
			}
			public void resourceIdentifySucceeded(String name,
					IdentifiedResource res) throws AMSException {
				assertEquals("resource", name);
				assertEquals("Type", ((Query)res).getName());
				ir = res;
			}
			
		}, "resource", new AggregateInstanceDescriptor("Type"), null);
		transaction = close(transaction, manager);
		transaction.acquire(new AgendaItemStub() {
			public void resourceAcquireFailed(String name, IdentifiedResource res)
					throws AMSException {
				fail();
			}
			public void resourceAcquireSucceeded(String name, AcquiredResource res)
					throws AMSException {
				assertEquals("resource", name);
				assertEquals("instance", ((InstanceRef)res).getName());
				ar = res;
			}
			
		}, "resource", ir);
		transaction = close(transaction, manager);
		assertTrue(manager.getModel().getInstanceByName(((InstanceRef)ar).getName()).locked());
		transaction.release(new AgendaItemStub(), "resource", ar);
		close(transaction, manager);
		assertFalse(manager.getModel().getInstanceByName(((InstanceRef)ar).getName()).locked());
	}
	
	public void testIterator() throws Throwable {
		ResourceManager manager = new ResourceManager(new BufferedReader(new StringReader(
				"Type:\n" +
				"instanceA\n" +
				"instanceB\n")));
		laser.juliette.runtime.ResourceIterator iterator = 
			manager.getIterator(new AggregateInstanceDescriptor("Type"), null);
		ResourceOperationGroup transaction = manager.createNewGroup();
		assertTrue(iterator.hasNext());
		transaction.identify(new AgendaItemStub() {
			public void resourceIdentifyFailed(String name, Object decl)
					throws AMSException {
				fail();
			}
			public void resourceIdentifySucceeded(String name,
					IdentifiedResource res) throws AMSException {
				ir = res;
			}
		}, "resource", new AggregateInstanceDescriptor("Type"), iterator.next());
		transaction = close(transaction, manager);
		assertTrue(iterator.hasNext());
		transaction.acquire(new AgendaItemStub() {
			public void resourceAcquireFailed(String name, IdentifiedResource res)
					throws AMSException {
				fail();
			}
			public void resourceAcquireSucceeded(String name, AcquiredResource res)
					throws AMSException {
				ar = res;
			}
			
		}, "resource", ir);
		transaction = close(transaction, manager);
		transaction.identify(new AgendaItemStub() {
			public void resourceIdentifyFailed(String name, Object decl)
					throws AMSException {
				fail();
			}
			public void resourceIdentifySucceeded(String name,
					IdentifiedResource res) throws AMSException {
				ir = res;
			}
		}, "resource", new AggregateInstanceDescriptor("Type"), iterator.next());
		transaction = close(transaction, manager);
		transaction.acquire(new AgendaItemStub() {
			public void resourceAcquireFailed(String name, IdentifiedResource res)
					throws AMSException {
				fail();
			}
			public void resourceAcquireSucceeded(String name, AcquiredResource res)
					throws AMSException {
				assertFalse(ar.equals(res));
			}
			
		}, "resource", ir);
		close(transaction, manager);
		assertFalse(iterator.hasNext());
	}

	/**
	 * Runs the group's actions as the runtime does, each on its own thread, waits until they
	 * have ended, rethrows what failed on them, and returns a new group for the next step.
	 */
	ResourceOperationGroup close(ResourceOperationGroup transaction, ResourceManager manager)
			throws Throwable {
		final Throwable[] failure = new Throwable[1];
		ThreadGroup group = new ThreadGroup("actions") {
			public void uncaughtException(Thread t, Throwable e) {
				failure[0] = e;
			}
		};
		transaction.close(group);
		while (group.activeCount() > 0) {
			Thread.sleep(10);
		}
		if (failure[0] != null) {
			throw failure[0];
		}
		return manager.createNewGroup();
	}

	IdentifiedResource ir;
	AcquiredResource ar;
}
