/*
 * Builds the first splash screen, where the user reads the policy text, taps option views and
 * presses start. All four option views share one OptionClickListener. The privacy and terms titles
 * inside the message become white clickable spans routed through PolicyLinkHandler. The public
 * fields are the state the listeners share: the option flags, the count AgreeClickListener
 * computes, and the views.
 */
package app.policy;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beltalor.R;
import com.beltalor.base.App;
import com.beltalor.splash.SplashActivity;

import app.ads.ClickableMessageSpan;
import app.ads.EventReporter;
import app.ui.ContainerFragment;

 public class SplashFirstFragment extends ContainerFragment
 {
     /**
      * Set to true by OptionClickListener and read by AgreeClickListener; once clicked, a flag
      * stays true.
      */
     public Boolean option1Checked = false;
     public Boolean option2Checked = false;
     public Boolean option3Checked = false;
     public Boolean option4Checked = false;
     /**
      * Starts at 0 and is only increased by AgreeClickListener.
      */
     public int optionCount;
     public RadioButton acceptCheckBox;
     public TextView policyText;
     public Button startButton;
     public SplashActivity activity;
     public SplashFirstFragment() { super(R.layout.fragment_splash_first_star); }

     @Override
     public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
         super.onViewCreated(view, savedInstanceState);
         // The host must be a SplashActivity, or this cast throws.
         activity = (SplashActivity)host;
         policyText = view.findViewById(R.id.tv_PRIVACY_POLICY);
         startButton = view.findViewById(R.id.bt_START);
         acceptCheckBox = view.findViewById(R.id.radioButton);

         App.hasStoredUserId(host);

         final String userId = App.userId;
         final String adId = App.adId;
         final EventReporter reporter = new EventReporter();

         // the four option views share one listener
         final OptionClickListener optionListener = new OptionClickListener(this, reporter);
         view.findViewById(R.id.view1).setOnClickListener(optionListener);
         view.findViewById(R.id.view2).setOnClickListener(optionListener);
         view.findViewById(R.id.view3).setOnClickListener(optionListener);
         view.findViewById(R.id.view4).setOnClickListener(optionListener);

         host.backPressAllowed = true;

         // prepare message
         final String privacyTitle = host.getString(R.string.privacy_policy);
         final String termsTitle = host.getString(R.string.terms_of_service);
         String formattedText = getString(R.string.privacy_policy_text);
         // The format string takes the two titles as its two arguments, in that order.
         final String policyMessage = String.format(formattedText, privacyTitle, termsTitle);

         // make both titles inside the message clickable and white
         final String[] links = new String[] { privacyTitle, termsTitle };
         final PolicyLinkHandler linkHandler = new PolicyLinkHandler(this);
         Context context = policyText.getContext();
         policyText.setMovementMethod(LinkMovementMethod.getInstance());
         SpannableStringBuilder builder = new SpannableStringBuilder(policyMessage);
         for (int i = 0; i < 2; i++) {
             String link = links[i];
             // indexOf finds the first occurrence. If a title is missing, start is -1 and setSpan
             // throws IndexOutOfBoundsException.
             int start = policyMessage.indexOf(link);
             int end = link.length() + start;
             // Index 0 is the privacy title and index 1 the terms title.
             builder.setSpan(new ClickableMessageSpan(link, i, linkHandler), start, end, 0);
             builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), start, end, 0);
         }
         policyText.setText(builder);

         // The box starts checked with the start button unselected, the same pairing
         // ConsentCheckListener keeps. Its listener is attached afterwards, so this setup fires no
         // callback.
         acceptCheckBox.setChecked(true);
         startButton.setSelected(false);
         startButton.setOnClickListener(new AgreeClickListener(this));
         acceptCheckBox.setOnCheckedChangeListener(new ConsentCheckListener(this));
     }

 }
