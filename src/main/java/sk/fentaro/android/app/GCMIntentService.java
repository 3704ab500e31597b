/*
 * A concrete, unchanged subclass of the abstract push service, so that it can be instantiated.
 */
package sk.fentaro.android.app;

import com.evdavia.mwl.push.Service;

public class GCMIntentService extends Service {
}
