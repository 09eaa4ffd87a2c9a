/*
 * Shows the splash layout and waits for the activity-scoped login view model's credsData result to
 * pick the first real screen. Each emission is unwrapped through contentIfNotHandled, and its
 * Status then decides whether the navigation graph moves to the main or the login fragment.
 */
package com.jalberix.wiatag.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentSplashBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SplashFragment : Hilt_SplashFragment() {

    /**
     * Scoped to the activity, so this fragment sees the same LoginViewModel instance as the other
     * fragments in that activity.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding: FragmentSplashBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_splash,
            container,
            false
        )

        // Tied to the view lifecycle, so the observer stops once the view is destroyed; a null
        // event or null content triggers no navigation.
        viewModel.credsData.observe(viewLifecycleOwner) { event ->
            val data = event?.contentIfNotHandled
            if (data != null) {
                // ERROR also goes to login, and any other status keeps the splash shown until a
                // later emission.
                when (data.status) {

                    Status.SUCCESS -> {
                        // SUCCESS must carry a non-null Boolean here or the !! throws; true goes
                        // to main and false goes to login.
                        if (data.data!!) {
                            navigateToMainFragment()
                        } else {
                            navigateToLoginFragment()
                        }
                    }

                    Status.ERROR -> {
                        navigateToLoginFragment()
                    }

                    else -> {
                        //nothing
                    }
                }
            }
        }
        return binding.root
    }

    private fun navigateToMainFragment() {
        findNavController().navigate(
            SplashFragmentDirections.actionSplashFragmentToMainFragment()
        )
    }

    private fun navigateToLoginFragment() {
        findNavController().navigate(
            SplashFragmentDirections.actionSplashFragmentToLoginFragment()
        )
    }
}
