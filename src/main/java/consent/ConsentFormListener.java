package consent;

import androidx.annotation.RecentlyNonNull;

/** The public interface for loading a {@code ConsentForm}. */
public interface ConsentFormListener {
  /** Called when {@code ConsentForm} is failed to load. */
  void onConsentFormLoadFailure(@RecentlyNonNull ConsentForm consentForm);
}
