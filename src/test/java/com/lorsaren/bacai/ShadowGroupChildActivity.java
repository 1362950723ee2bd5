package com.lorsaren.bacai;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's ShadowActivity answers getParent() from a field of its own that only setParent() fills, so a
 * page that an ActivityGroup (HomeFramework, QuotationMainPage) started through its LocalActivityManager would
 * see no parent. This shadow answers with the parent Activity.attach() was given.
 * ActivityGroups get Group below, which also leaves ActivityGroup.getCurrentActivity() to the framework
 * (ShadowActivityGroup answers it from a field of its own too).
 * Use: @Config(shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class }).
 */
@Implements(Activity.class)
public class ShadowGroupChildActivity extends ShadowActivity {

	@Implementation
	@Override
	protected Activity getParent() {
		// A parent given through setParent still wins. The field set by attach is only the
		// fallback.
		Activity parent = super.getParent();
		// mParent is the parent Activity.attach() stored. It stays null for an Activity started
		// outside a group.
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
	}

	/** The shadow of ActivityGroup (HomeFramework, QuotationMainPage, ...). */
	@Implements(ActivityGroup.class)
	public static class Group extends ShadowGroupChildActivity {
	}
}
