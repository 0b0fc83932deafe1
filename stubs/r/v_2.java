// Stand-in for androidx.biometric BiometricPrompt.AuthenticationCallback (default does nothing).
package r;

public class v_2 { public void onAuthenticationSucceeded(r_2 result) {} }
