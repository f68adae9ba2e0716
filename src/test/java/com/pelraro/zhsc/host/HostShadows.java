package com.pelraro.zhsc.host;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host configuration of Robolectric 4.18.1 on SDK 35 (shared/DESIGN.md, "Host quirks"): Robolectric's
 * own shadows of TabHost, TabSpec, TabActivity and ActivityGroup never start a tab's content activity.
 * These empty shadows take their place so that the real framework code runs, and the sandbox check
 * on the way, which needs a system context Robolectric lacks, answers "not a sandbox activity".
 * src/test/resources/robolectric.properties registers them for the tests and the launcher.
 */
public class HostShadows {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
