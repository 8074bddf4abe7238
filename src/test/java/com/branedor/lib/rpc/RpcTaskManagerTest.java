/*
 * Runs remote service calls through RpcTaskManager in three of its modes and records what reaches
 * the UI callbacks. Calls run on background threads and their callbacks land on the paused main
 * looper. Each test therefore polls with awaitCallbacks, idling the looper until enough entries
 * are in the shared seen list. In queue mode one call's callback feeds the next call's parameters.
 * A blocking single task reports a server failure as key and message. An interrupting single task
 * drops the earlier call's result.
 */
package com.branedor.lib.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branedor.xline.model.Customer;
import com.branedor.xline.model.Login;
import com.branedor.xline.model.UserRegister;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.CustomerService;
import com.branedor.xline.service.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RpcTaskManagerTest {

	/**
	 * User id passed as the first parameter of the customer calls.
	 */
	private static final long USER = 7L;

	/** What reached the callbacks, in order. */
	private final List<Object> seen = new ArrayList<Object>();

	/**
	 * The backend is started before each test, so every call has a server to reach.
	 */
	@Before
	public void startBackend() {
		Backend.start();
	}

	@Test
	public void queuePassesTheSavedIdToTheQueryThatReadsItBack() throws Exception {
		Customer customer = new Customer();
		customer.setName("王五");
		customer.setPhone("13900000001");
		// The first operation's callback records nothing, so the single entry awaited below is the
		// query's result.
		final RpcTaskManager manager = RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK_QUEUE);
		manager.addOperation(new RpcInvokeOperation<Long>().setService(CustomerService.class).setMethod("saveCustomer")
				.setParams(USER, customer).setCallback(new UICallBack<Long>() {
					@Override
					public void onTaskSucceed(Long id) {
						// Gives the next queued operation its parameters, so the query looks up
						// the id just saved.
						manager.setNextParamsToNextTask(USER, id);
					}
				}));
		manager.addOperation(new RpcInvokeOperation<Customer>().setService(CustomerService.class)
				.setMethod("queryByCustomerId").setParams(USER, 0L).setCallback(record()));
		manager.execute();

		awaitCallbacks(1);
		assertEquals("王五", ((Customer) seen.get(0)).getName());
		assertEquals("13900000001", ((Customer) seen.get(0)).getPhone());
	}

	@Test
	public void wrongPasswordReachesTheCallbackWithTheServersKeyAndMessage() throws Exception {
		UserRegister user = new UserRegister();
		user.setPhone("13900000002");
		user.setPassword("e14fcd72fc01736928c70c08a0328de5");
		RemoteInstance.getRemoteServices(UserService.class).register(user);
		Login login = new Login();
		login.setPhone("13900000002");
		// The login hash differs from the registered one, so login fails with the server's
		// password error.
		login.setPassword("96244031016f096de0d8ceff486d16f7");
		RpcTaskManager.getInstance(RpcTaskManager.MODE_SINGLE_TASK_BLOCK).addOperation(new RpcInvokeOperation<Object>()
				.setService(UserService.class).setMethod("login").setParams(login).setCallback(record())).execute();

		awaitCallbacks(1);
		// record joins the failure key and message with one space.
		assertEquals("USER_PASSWORD_ERROR 抱歉,密码错误", seen.get(0));
	}

	@Test
	public void interruptModeDropsTheEarlierRequestsResult() throws Exception {
		RpcTaskManager manager = RpcTaskManager.getInstance(RpcTaskManager.MODE_SINGLE_TASK_INTERRUPT);
		manager.addOperation(new RpcInvokeOperation<Customer>().setService(CustomerService.class)
				.setMethod("queryByCustomerPhone").setParams(USER, "first").setCallback(record())).execute();
		// Starting a second call in interrupt mode drops the first call's result.
		manager.addOperation(new RpcInvokeOperation<Customer>().setService(CustomerService.class)
				.setMethod("queryByCustomerPhone").setParams(USER, "second").setCallback(record())).execute();

		awaitCallbacks(1);
		// The extra wait and idle give a dropped result time to arrive, so a late callback would
		// show up as a second entry.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, seen.size());
		// The surviving entry is null, a success with no customer, since a failure would have
		// added a string.
		assertNull(seen.get(0));
	}

	/**
	 * Builds a callback that appends each success's result, and each failure as "key msg", to
	 * seen.
	 */
	private <E> UICallBack<E> record() {
		return new UICallBack<E>() {
			@Override
			public void onTaskSucceed(E result) {
				seen.add(result);
			}

			@Override
			public void onTaskFailure(String key, String msg) {
				seen.add(key + " " + msg);
			}
		};
	}

	/** RPC runs in AsyncTask threads; its callbacks arrive on the paused main looper. */
	private void awaitCallbacks(int count) throws InterruptedException {
		// Waits at most 500 rounds of 20 ms, about 10 seconds; on timeout it returns quietly and
		// the assertions report the gap.
		for (int i = 0; i < 500 && seen.size() < count; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
