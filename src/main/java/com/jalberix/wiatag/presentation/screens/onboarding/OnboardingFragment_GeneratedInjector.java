/*
 * Declares one method that injects dependencies into a given OnboardingFragment.
 */
package com.jalberix.wiatag.presentation.screens.onboarding;

public interface OnboardingFragment_GeneratedInjector {
  void injectOnboardingFragment(OnboardingFragment onboardingFragment);
}
