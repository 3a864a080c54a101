/*
 * Checks CommonUtil.checkPermission on a set-up FavoriteActivity: while CAMERA is not granted it
 * requests just that permission with request code 1, and once the application holds it no request
 * is made.
 */
package common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import activity.FavoriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

	@Test
	public void checkPermissionAsksOnlyWhenNotGranted() {
		CommonUtil l_com = new CommonUtil("FREE", "itotsuka.additive_encyclopedia");
		Activity l_activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		l_com.checkPermission(l_activity, Manifest.permission.CAMERA);
		ShadowActivity.PermissionsRequest l_request = shadowOf(l_activity).getLastRequestedPermission();
		assertEquals(1, l_request.requestCode);
		assertArrayEquals(new String[] { Manifest.permission.CAMERA }, l_request.requestedPermissions);

		// Granting on the application shadow makes the permission check pass for activities built
		// afterwards.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// A fresh activity is needed: the shadow keeps the last request, so the earlier CAMERA
		// request would still show on l_activity.
		Activity l_granted = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		l_com.checkPermission(l_granted, Manifest.permission.CAMERA);
		assertNull(shadowOf(l_granted).getLastRequestedPermission());
	}
}
