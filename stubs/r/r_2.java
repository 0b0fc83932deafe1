// Stand-in for androidx.biometric BiometricPrompt.AuthenticationResult.
package r;

public class r_2 {}
