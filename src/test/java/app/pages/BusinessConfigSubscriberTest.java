/*
 * Feeds BusinessConfigSubscriber a config whose sqbuyer_ainfo entry holds one android rule. It
 * reports the outcome as one string: the state of any upgrade prompt posted as event 6, and the
 * configVersion of any DelayedConfigRequest left on the main looper's queue. The test registers
 * itself on EventBus around each test so it can catch the prompt.
 */
package app.pages;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.Message;

import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.BusinessConfigModel;
import com.dradator.shopcore.model.MessageEvent;
import com.dradator.shopcore.model.UpgradeModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** sqbuyer_ainfo rules against the app's version 1.0.0: the upgrade prompt (event 6) and the H5 package request. */
@RunWith(RobolectricTestRunner.class)
public class BusinessConfigSubscriberTest {
    private String prompt;

    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event.code == 6) {
            prompt = "prompt " + ((UpgradeModel) event.data).getState();
        }
    }

    @Before
    public void register() { EventBus.getDefault().register(this); }

    @After
    public void unregister() { EventBus.getDefault().unregister(this); }

    /** What an sqbuyer_ainfo android entry leads to: "prompt <state>" and/or "package <res>" (5 s later). */
    private String answer(String android) {
        prompt = null;
        BusinessConfigModel model = new BusinessConfigModel();
        model.configs = new BusinessConfigModel.Config();
        model.configs.sqbuyer_ainfo = "{\"" + AppConfig.EN_NAME + "\": {\"android\": " + android + "}}";
        new BusinessConfigSubscriber(RuntimeEnvironment.getApplication()).onNext(model);
        String packageAsked = null;
        // Walks the main looper's pending messages through their private mMessages and next
        // fields, so a delayed request is found without waiting for it.
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() instanceof DelayedConfigRequest) {
                packageAsked = "package " + ((DelayedConfigRequest) m.getCallback()).configVersion;
                // Removing the callback stops the delayed request from running later, in this test
                // or another.
                m.getTarget().removeCallbacks(m.getCallback());
            }
        }
        return prompt + " " + packageAsked;
    }

    @Test
    public void newerVersionWithState1Or2PromptsAndNewerResWithinMinMaxAsksThePackage() {
        // The current jsVersion plus one makes the package newer than the one PagesManager already
        // has.
        int res = PagesManager.instance.jsVersion + 1;
        assertEquals("prompt 1 package " + res, answer("{\"state\": 1, \"number\": \"1.0.1\", \"url\": \"u\", \"res\": "
                + res + ", \"min\": \"1.0\", \"max\": \"1.0.0\"}"));
        // a forced upgrade (state 2) asks no package; "1.0.0.1" is above "1.0.0"
        assertEquals("prompt 2 null", answer("{\"state\": 2, \"number\": \"1.0.0.1\", \"url\": \"u\", \"res\": " + res + "}"));
        // Number 1.0.0 is not newer than the app's version and the max is below it, so neither a
        // prompt nor a package request follows.
        assertEquals("null null", answer("{\"state\": 1, \"number\": \"1.0.0\", \"url\": \"u\", \"res\": " + res
                + ", \"max\": \"0.9.10\"}"));
        // State 0 posts no prompt even for a newer number, and a res equal to jsVersion requests
        // no package.
        assertEquals("null null", answer("{\"state\": 0, \"number\": \"1.10\", \"url\": \"u\", \"res\": " + (res - 1) + "}"));
    }
}
