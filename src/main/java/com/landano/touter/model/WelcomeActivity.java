/*
 * Runs the intro pager, whose single button changes role as the user moves: Next on earlier pages,
 * then Done or Enable on the last page. Lollipop and later get the long adapter, which also
 * receives the current usage-access grant; older versions get the short one. The listeners and
 * adapters created here receive this activity, and the package-private methods below move the
 * pager, relabel the button and build each page from a picture and two text ids.
 */
package com.landano.touter.model;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.landano.touter.R;

/**
 * Provides a Welcome screen with intro pages and, on Lollipop and later,
 * a Usage Access hint.
 */
public class WelcomeActivity extends AppCompatActivity {

    private Button nextButton;
    private ViewPager viewPager;

    /**
     * Created in onCreate before setupPages, which reads it.
     */
    AccessChecker accessChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_welcome);
        accessChecker = ProviderFactory.create(this);
        setupPages();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    private boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private boolean isUsageAccessReady() {
        // Before Lollipop this is false without asking the checker.
        return isLollipopOrLater() && accessChecker.isGranted();
    }

    /**
     * Uses the long intro on Lollipop and later, the short intro otherwise.
     */
    private void setupPages() {
        // Read once, when the pages are set up.
        boolean usageAccessGranted = accessChecker.isGranted();
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentStatePagerAdapter pagerAdapter = isLollipopOrLater()
                ? new WelcomePagerAdapter(this, fragmentManager, usageAccessGranted)
                : new ShortWelcomePagerAdapter(this, fragmentManager);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new WelcomePageListener(this));

        nextButton = (Button) findViewById(R.id.next);
        nextButton.setOnClickListener(new WelcomeNextListener(this));
    }

    final void goToNextPage() {
        int currentItem = viewPager.getCurrentItem();
        // This allows index getCount(), one past the last page; ViewPager clamps that, so the last
        // page stays put.
        if (currentItem < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(currentItem + 1);
        }
    }

    final void updateNextButton() {
        // Acts only before the last page, where it shows Next and installs a new
        // WelcomeNextCopyListener on each call; the last page is left to updateDoneButton.
        if (viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1) {
            nextButton.setText(R.string.caption_next);
            nextButton.setOnClickListener(new WelcomeNextCopyListener(this));
        }
    }

    final void updateDoneButton() {
        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
            // On the last page the button finishes when usage access is ready; otherwise it reads
            // Enable on Lollipop and later or Done before, with WelcomeDoneListener. Example: on a
            // pre-Lollipop device isUsageAccessReady is false, so the label is Done with the done
            // listener.
            if (isUsageAccessReady()) {
                nextButton.setText(R.string.caption_done);
                nextButton.setOnClickListener(new WelcomeFinishListener(this));

            } else {
                int buttonText = isLollipopOrLater() ? R.string.caption_enable : R.string.caption_done;
                nextButton.setText(buttonText);
                nextButton.setOnClickListener(new WelcomeDoneListener(this));
            }
        }
    }

    final Fragment createIntroFragment() {
        return WelcomePageFragment.newInstance(R.drawable.touter_v2_512, R.string.explanation_welcome, R.string.explanation_app_purpose);
    }

    final Fragment createPlayFragment() {
        return WelcomePageFragment.newInstance(R.drawable.play_512, R.string.hint_1, R.string.hint_1_more);
    }

    final Fragment createAppsFragment() {
        return WelcomePageFragment.newInstance(R.drawable.apps_512, R.string.hint_2, R.string.hint_2_more);
    }

    final Fragment createCreateFragment() {
        return WelcomePageFragment.newInstance(R.drawable.create_512, R.string.hint_3, R.string.hint_3_more);
    }

    final Fragment createStatusFragment() {
        return WelcomePageFragment.newInstance(R.drawable.status_512, R.string.hint_4, R.string.hint_4_more);
    }

    final Fragment createSettingsFragment() {
        return WelcomePageFragment.newInstance(R.drawable.settings_512, R.string.hint_usage_access, R.string.hint_usage_access_more);
    }
}
