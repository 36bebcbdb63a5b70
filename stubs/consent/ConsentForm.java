// Stand-in for the User Messaging Platform SDK's ConsentForm, which can't be had here: no consent
// form is ever loaded.
package consent;

public interface ConsentForm {
}
