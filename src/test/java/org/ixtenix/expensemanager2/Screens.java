/*
 * Static helpers shared by the tests: they launch MainActivity, switch tabs, tap views and menu
 * items, and read or write the database. Each database helper opens its own BusinessAdapter and
 * closes it before returning. Nearly every UI step ends with idle(), so work posted to the main
 * looper has run before anything is asserted. ownPro must be called before start() for a screen to
 * see the PRO purchase.
 */
package org.ixtenix.expensemanager2;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.ixtenix.expensemanager2.business.BusinessAdapter;
import org.ixtenix.expensemanager2.helpers.billing.BillingHandler;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens the way a user does, for the tests.
 */
final class Screens {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs the tasks already due on the main looper; tasks posted with a delay stay queued.
        ShadowLooper.idleMainLooper();
    }

    /** A tap, after which the main thread settles, as the debounced buttons need. */
    static void click(View view) {
        view.performClick();
        idle();
    }

    static MainActivity start() {
        // setup() runs the activity through create, start and resume, and visible() attaches its
        // window, which isShown checks need.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        // Each call takes the next started intent off the queue; when none is left the intent is
        // null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Unchecked: if T does not match the started class, the caller's assignment throws
        // ClassCastException.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // Building with the intent passes its extras, such as IsIncome, to the new activity.
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(MainActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // false switches the page at once, with no scroll animation.
        pager.setCurrentItem(position, false);
        idle();
        // This is the tag FragmentPagerAdapter gives its pages, built from the pager id and the
        // item id, which is the position unless the adapter overrides getItemId.
        return (T) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static void choose(Activity activity, int itemId) {
        menu(activity).performIdentifierAction(itemId, 0);
        idle();
    }

    /** Taps an item of the action bar on show, such as a long press's edit and delete. */
    static void tapAction(Activity activity, int itemId) {
        // Runs tasks due within one second of looper time, so items of an action bar that appears
        // after a delay are on screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Looked up from the decor view, because such a bar can sit outside the activity's content
        // view.
        View item = activity.getWindow().getDecorView().findViewById(itemId);
        // Fails at once if the item is hidden, since performClick would still fire on a hidden
        // view.
        assertTrue(item.isShown());
        click(item);
    }

    static BusinessAdapter db() {
        // Returns a new adapter on each call, and the caller must close it.
        return new BusinessAdapter(app()).open();
    }

    static void add(String type, float quantity, Date date, boolean isIncome) {
        BusinessAdapter db = db();
        // The details become the type plus " details", which is the text the history search
        // matches. Currency is "$", notes are empty and the entry is not a template.
        db.createExpense(date, quantity, "$", type, type + " details", "", false, "", isIncome);
        db.close();
    }

    static void setPreference(String name, String value) {
        BusinessAdapter db = db();
        db.updatePreference(name, value);
        db.close();
    }

    static String preference(String name) {
        BusinessAdapter db = db();
        String value = db.getPreferenceString(name);
        db.close();
        return value;
    }

    /** Noon of the given day; month counts from 1. */
    static Date day(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time and milliseconds, so two calls for the same day give
        // equal Dates. Example: day(2026, 3, 2) gives 2 March 2026 at 12:00, because Calendar
        // months count from 0.
        c.clear();
        c.set(year, month - 1, dayOfMonth, 12, 0);
        return c.getTime();
    }

    /**
     * A store that holds a PRO purchase, bound before the app's billing processor is made, whose
     * purchases the test then loads.
     */
    static void ownPro() {
        final Bundle purchases = new Bundle();
        // 0 is the billing service's success response code.
        purchases.putInt("RESPONSE_CODE", 0);
        purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST",
                new ArrayList<>(Collections.singletonList("{\"productId\":\"pro\"}")));
        purchases.putStringArrayList("INAPP_DATA_SIGNATURE_LIST",
                new ArrayList<>(Collections.singletonList("")));
        final Binder binder = new Binder();
        // The proxy answers getPurchases with the bundle and asBinder with the binder, returns 0
        // from other methods that return int, and null from the rest.
        IInAppBillingService store = (IInAppBillingService) Proxy.newProxyInstance(
                IInAppBillingService.class.getClassLoader(), new Class<?>[]{IInAppBillingService.class},
                (proxy, method, args) -> method.getName().equals("getPurchases") ? purchases
                        : method.getName().equals("asBinder") ? binder
                        : method.getReturnType() == int.class ? 0 : null);
        // With the interface attached, a lookup on this binder gets the proxy itself rather than
        // going through a remote call.
        binder.attachInterface(store, "com.android.vending.billing.IInAppBillingService");
        // A bind to the store's billing intent now connects to this binder.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), binder);
        // The first call creates the processor and binds, idle() delivers the connection, and only
        // then can purchases be loaded.
        BillingHandler.getProcessor(app());
        idle();
        BillingHandler.getProcessor(app()).loadOwnedPurchasesFromGoogle();
    }
}
