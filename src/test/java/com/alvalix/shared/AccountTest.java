/*
 * Drives the user and lookup operations end to end against the server that the base URL property
 * names. A Result records what each operation passes to its callback, and the tests poll until
 * done reports a call. The first test signs up a new account and checks that only the right
 * password logs in. The second covers an unknown business, an unknown community and an unreachable
 * server, clearing the CSAApiClient singleton around each change of the property.
 */
package com.alvalix.shared;

import com.alvalix.shared.api.RetrofitGenerator;
import com.alvalix.shared.api.csa.CSAApiClient;
import com.alvalix.shared.models.local.community.DetailCommunity;
import com.alvalix.shared.models.local.find.Business;
import com.alvalix.shared.models.remote.user.LoginResponse;
import com.alvalix.shared.models.remote.user.RegistrationResponse;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.operations.community.OperationDetailCommunity;
import com.alvalix.shared.operations.find.OperationFindBusiness;
import com.alvalix.shared.operations.user.OperationUserLogin;
import com.alvalix.shared.operations.user.OperationUserSignUp;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Accounts (issue 9, job 18) and the operations' handling of empty and failed answers.
 */
public class AccountTest extends AppTest {

	/**
	 * What an operation handed its callback.
	 */
	private static class Result<T> implements BaseOperation.Callback<T> {
		/**
		 * Either success or error is set once a callback fires. status and response mean something
		 * only after onSuccess, and throwable only after onError.
		 */
		boolean success, error, status;
		T response;
		Throwable throwable;

		@Override
		public void onSuccess(boolean status, T response) {
			this.success = true;
			this.status = status;
			this.response = response;
		}

		@Override
		public void onError(Throwable throwable) {
			this.error = true;
			this.throwable = throwable;
		}

		boolean done() {
			return success || error;
		}
	}

	@Test
	public void signUpThenLogInAndWrongPasswordIsRefused() throws Exception {
		// nanoTime makes the address unique per run, so a rerun against the same server does not
		// hit an existing account.
		String username = "ann" + System.nanoTime() + "@example.org";
		OperationUserSignUp signUp = new OperationUserSignUp();
		Result<RegistrationResponse> signedUp = new Result<>();
		signUp.setCallback(signedUp);
		signUp.execute(username, "Ann", "Lee", "s3cret");
		assertTrue(waitFor(signedUp::done));
		assertTrue(signedUp.success && signedUp.status);

		// A refused login (401) reaches neither callback.
		Result<LoginResponse> refused = login(username, "wrong");
		// A callback that never fires can only be shown by waiting: the loop runs for a second,
		// and afterwards done must still be false.
		idle(1000);
		assertFalse(refused.done());

		Result<LoginResponse> loggedIn = login(username, "s3cret");
		assertTrue(waitFor(loggedIn::done));
		assertTrue(loggedIn.success && loggedIn.status);
		// Checked again after the good login has finished, so a late answer to the wrong password
		// would also show up here.
		assertFalse(refused.done());
	}

	@Test
	public void emptyAnswersAndFailedNetworkReachTheirCallbacks() throws Exception {
		// No such listing: an empty list ends in onError with no throwable.
		Result<Business> business = findBusiness("999");
		assertTrue(waitFor(business::done));
		assertTrue(business.error);
		assertNull(business.throwable);

		// No such community: success with no detail.
		OperationDetailCommunity community = new OperationDetailCommunity();
		Result<DetailCommunity> detail = new Result<>();
		community.setCallback(detail);
		community.execute("999");
		assertTrue(waitFor(detail::done));
		assertTrue(detail.success && detail.status);
		assertNull(detail.response);

		// No server answering: onError with the network's throwable.
		String url = System.getProperty(RetrofitGenerator.BASE_URL_PROPERTY);
		try {
			resetClient();
			// Nothing listens on port 1 of this machine, so the connection fails and the
			// operation's error callback gets the cause.
			System.setProperty(RetrofitGenerator.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
			Result<Business> failed = findBusiness("101");
			assertTrue(waitFor(failed::done));
			assertTrue(failed.error);
			assertNotNull(failed.throwable);
		} finally {
			// Restores the server and clears the singleton again, so later tests get a client
			// built against the original server.
			System.setProperty(RetrofitGenerator.BASE_URL_PROPERTY, url);
			resetClient();
		}
	}

	private static Result<LoginResponse> login(String username, String password) {
		OperationUserLogin login = new OperationUserLogin();
		Result<LoginResponse> result = new Result<>();
		login.setCallback(result);
		login.execute(username, password);
		return result;
	}

	private static Result<Business> findBusiness(String id) {
		OperationFindBusiness find = new OperationFindBusiness();
		Result<Business> result = new Result<>();
		find.setCallback(result);
		find.execute(id);
		return result;
	}

	private static void resetClient() throws Exception {
		// The field is looked up by name, so this string must match the static field declared in
		// CSAApiClient.
		Field instance = CSAApiClient.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Runs the main looper for the given time, letting any late answer arrive.
	 */
	private static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Repeats in 20 ms rounds until the deadline passes, so 1000 ms gives about 50 rounds.
		while (System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
	}
}
