/*
 * Drives the resource manager end to end through its operation groups, using small model texts in
 * which a line ending in a colon opens a type and the following lines name its instances. Each
 * step queues one operation with an agenda-item stub that records or checks the callback. close()
 * then starts the group's threads, waits for them, rethrows any failure from them and returns a
 * fresh group. The tests cover the identify, acquire and release lifecycle, iterators, lock
 * failures, agent reservation, share, and an instance under several types.
 */
package laser.juliette.vsrm;

import java.io.BufferedReader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import junit.framework.TestCase;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.IllegalTransition;
import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.ams.UnknownParameter;
import laser.juliette.resource.AcquiredResource;
import laser.juliette.resource.AgentResourceReservation;
import laser.juliette.resource.IdentifiedResource;
import laser.juliette.resource.ReleasedResource;
import laser.juliette.runtime.ResourceConstraint;
import laser.juliette.runtime.ResourceOperationGroup;
import laser.lj.Step;
import laser.lj.template.AggregateInstanceDescriptor;

public class ResourceManagerTests extends TestCase {
	/**
	 * Every callback does nothing, so a test overrides only the ones it checks. A fail() inside an
	 * override throws on an action thread, and close() rethrows it.
	 */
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
	/**
	 * With one instance under Type, identify yields a Query named after the type, and acquiring it
	 * locks the instance and returns a handle named after the instance. Releasing the handle
	 * unlocks the instance again.
	 */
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
				// The callback runs on an action thread; the field is read only after close() has
				// waited for that thread.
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
		// The lock state is read from the model's own instance, not through the handle.
		assertTrue(manager.getModel().getInstanceByName(((InstanceRef)ar).getName()).locked());
		transaction.release(new AgendaItemStub(), "resource", ar);
		close(transaction, manager);
		assertFalse(manager.getModel().getInstanceByName(((InstanceRef)ar).getName()).locked());
	}
	
	/**
	 * With two instances under Type, each next() reference is used to identify and then acquire,
	 * so each acquisition locks one instance and excludes it from the iterator. After two rounds,
	 * nothing is left to iterate.
	 */
	public void testIterator() throws Throwable {
		ResourceManager manager = new ResourceManager(new BufferedReader(new StringReader(
				"Type:\n" +
				"instanceA\n" +
				"instanceB\n")));
		laser.juliette.runtime.ResourceIterator iterator = 
			manager.getIterator(new AggregateInstanceDescriptor("Type"), null);
		ResourceOperationGroup transaction = manager.createNewGroup();
		// No reference has been handed out yet and both instances are unlocked.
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
		// One reference has been handed out and one instance is still unlocked, so the iterator
		// still has a next.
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
		// Both references have been handed out and both instances are locked, so hasNext is false.
		assertFalse(iterator.hasNext());
	}

	public void testIteratorKeepsToItsTypeAndSkipsWhatItAcquired() throws Throwable {
		// Type A holds z, x and w, and type B holds x and w. The iterator is over B, while each
		// identify asks for A through one of its references.
		ResourceManager manager = manager("A:\nz\nx\nw\nB:\nx\nw\n");
		laser.juliette.runtime.ResourceIterator iterator =
			manager.getIterator(new AggregateInstanceDescriptor("B"), null);
		AcquiredResource x = (AcquiredResource)acquire(manager,
				identify(manager, "A", iterator.next()).succeeded).succeeded;
		// The test expects x, so z, which is only under A, is not offered through an iterator over
		// B.
		assertEquals("x", x.getName());
		ResourceOperationGroup transaction = manager.createNewGroup();
		// Releasing x unlocks it, but the iterator still excludes it, so the next acquisition must
		// yield w.
		transaction.release(new AgendaItemStub(), "resource", x);
		close(transaction, manager);
		assertEquals("w", ((AcquiredResource)acquire(manager,
				identify(manager, "A", iterator.next()).succeeded).succeeded).getName());
	}

	/**
	 * Once the only instance is locked, acquiring the Query again fails and reports that same
	 * Query. Acquiring the handle still succeeds, because an InstanceRef is returned without
	 * locking.
	 */
	public void testAcquireFailsWhenEveryInstanceIsLocked() throws Throwable {
		ResourceManager manager = manager("Type:\ninstance\n");
		IdentifiedResource query = identify(manager, "Type", null).succeeded;
		IdentifiedResource acquired = acquire(manager, query).succeeded;
		assertNotNull(acquired);
		assertSame(query, acquire(manager, query).failed);
		assertSame(acquired, acquire(manager, acquired).succeeded);
	}

	/**
	 * No instance has type Other, so identify fails and reports the original descriptor instead of
	 * a Query.
	 */
	public void testIdentifyFailsForATypeWithNoInstances() throws Throwable {
		Recorder step = identify(manager("Type:\ninstance\n"), "Other", null);
		assertNull(step.succeeded);
		assertEquals("Other", ((AggregateInstanceDescriptor)step.failed).getObjectType());
	}

	/**
	 * A reservation locks alice just as an acquisition does, so a second reservation with the same
	 * Query fails and reports that query.
	 */
	public void testReserveAgent() throws Throwable {
		ResourceManager manager = manager("Agent:\nalice\n");
		IdentifiedResource query = identify(manager, "Agent", null).succeeded;
		Recorder step = new Recorder();
		ResourceOperationGroup transaction = manager.createNewGroup();
		transaction.reserveAgent(step, "agent", query);
		transaction = close(transaction, manager);
		// The reservation's agenda is looked up by the instance name.
		assertEquals("alice",
				((AgentResourceReservation)step.succeeded).getAgenda().getAgenda().getName());
		step = new Recorder();
		transaction.reserveAgent(step, "agent", query);
		close(transaction, manager);
		assertSame(query, step.failed);
	}

	/**
	 * The test expects share to report back the very handle it was given.
	 */
	public void testShare() throws Throwable {
		ResourceManager manager = manager("Type:\ninstance\n");
		AcquiredResource acquired = (AcquiredResource)acquire(manager, identify(manager, "Type", null).succeeded).succeeded;
		Recorder step = new Recorder();
		ResourceOperationGroup transaction = manager.createNewGroup();
		transaction.share(step, "resource", acquired);
		close(transaction, manager);
		assertSame(acquired, step.succeeded);
	}

	/**
	 * x is listed under both A and B, so its handle reports both classes. Class changes through
	 * the handle go to the model, which then finds x under C and nothing under A, while attributes
	 * stay on the instance.
	 */
	public void testInstanceUnderTwoTypes() throws Throwable {
		ResourceManager manager = manager("A:\nx\nB:\nx\ny\n");
		AcquiredResource x = (AcquiredResource)acquire(manager, identify(manager, "A", null).succeeded).succeeded;
		assertEquals(new HashSet<String>(Arrays.asList("A", "B")),
				new HashSet<String>(Arrays.asList(x.getResourceClasses())));
		assertTrue(x.isA("B"));
		assertFalse(x.isA("C"));
		ResourceModel model = manager.getModel();
		// B lists x and y, so two instances match.
		assertEquals(2, model.find(new Query("B")).size());
		x.addResourceClass("C");
		x.removeResourceClass("A");
		assertEquals(Collections.singleton(model.getInstanceByName("x")), model.find(new Query("C")));
		assertTrue(model.find(new Query("A")).isEmpty());
		x.setAttribute("colour", "red");
		assertEquals("red", x.getAttribute("colour"));
	}

	ResourceManager manager(String model) {
		return new ResourceManager(new BufferedReader(new StringReader(model)));
	}

	/**
	 * Runs a single identify in its own group and returns the recorder, which holds either the
	 * Query or the failed descriptor.
	 */
	Recorder identify(ResourceManager manager, String type, ResourceConstraint collection)
			throws Throwable {
		Recorder step = new Recorder();
		ResourceOperationGroup transaction = manager.createNewGroup();
		transaction.identify(step, "resource", new AggregateInstanceDescriptor(type), collection);
		close(transaction, manager);
		return step;
	}

	/**
	 * Runs a single acquire in its own group; the recorder holds either the handle or the query
	 * that failed.
	 */
	Recorder acquire(ResourceManager manager, IdentifiedResource idr) throws Throwable {
		Recorder step = new Recorder();
		ResourceOperationGroup transaction = manager.createNewGroup();
		transaction.acquire(step, "resource", idr);
		close(transaction, manager);
		return step;
	}

	/**
	 * Keeps what an operation reported: the resource it succeeded with, or what it failed on.
	 */
	class Recorder extends AgendaItemStub {
		public void agentReservationFailed(String name, IdentifiedResource res) {
			failed = res;
		}
		public void agentReservationSucceeded(String name, AgentResourceReservation agent) {
			succeeded = agent;
		}
		public void resourceAcquireFailed(String name, IdentifiedResource res) {
			failed = res;
		}
		public void resourceAcquireSucceeded(String name, AcquiredResource res) {
			succeeded = res;
		}
		public void resourceIdentifyFailed(String name, Object decl) {
			failed = decl;
		}
		public void resourceIdentifySucceeded(String name, IdentifiedResource res) {
			succeeded = res;
		}
		public void shareSucceeded(String name, AcquiredResource res) {
			succeeded = res;
		}
		/**
		 * Each action reports once, so one of these two fields is set and the other stays null.
		 */
		IdentifiedResource succeeded;
		Object failed;
	}

	/**
	 * Runs the group's actions as the runtime does, each on its own thread, waits until they
	 * have ended, rethrows what failed on them, and returns a new group for the next step.
	 */
	ResourceOperationGroup close(ResourceOperationGroup transaction, ResourceManager manager)
			throws Throwable {
		// A one-slot array lets the anonymous group write the failure back. If several threads
		// fail, the last one recorded is kept.
		final Throwable[] failure = new Throwable[1];
		ThreadGroup group = new ThreadGroup("actions") {
			public void uncaughtException(Thread t, Throwable e) {
				failure[0] = e;
			}
		};
		transaction.close(group);
		// Polls every 10 milliseconds until no thread in the group is alive.
		while (group.activeCount() > 0) {
			Thread.sleep(10);
		}
		if (failure[0] != null) {
			throw failure[0];
		}
		// A fresh group is returned because closing the old one again would restart its actions.
		return manager.createNewGroup();
	}

	/**
	 * Shared with the anonymous stubs, which write these fields on action threads; each is read
	 * only after close() has waited for the writer.
	 */
	IdentifiedResource ir;
	AcquiredResource ar;
}
