package za.co.d6.relay.presentation.fragments.onboarding

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.VideoView
import androidx.navigation.Navigation
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import za.co.d6.relay.R
import za.co.d6.relay.RelayApplication
import za.co.d6.relay.data.local.SharedPreferencesManager
import za.co.d6.relay.presentation.fragments.BaseFragment
import za.co.d6.relay.viewModels.OnboardingViewModel

/**
 * The video for a user carried over from the legacy app (its URL is asked for by LoginFragment),
 * then on to the app. Shown once.
 */
class MigrationVideoFragment : BaseFragment("Migration Video") {

    private val viewModel: OnboardingViewModel by lazy {
        requireActivity().getViewModel()
    }

    private val spm: SharedPreferencesManager = get()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_migration_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        spm.save(SharedPreferencesManager.SHOW_MIGRATION_VIDEO, false)

        // The URL may arrive after the screen shows; with none, only the button shows.
        viewModel.migrationVideo.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                val videoView = requireView().findViewById<VideoView>(R.id.video_view)
                videoView.visibility = View.VISIBLE
                videoView.setVideoURI(Uri.parse(it))
                videoView.start()
            }
        }

        requireView().findViewById<Button>(R.id.button_next).setOnClickListener {
            Navigation.findNavController(requireActivity(), com.d6.schools.R.id.nav_host_app_fragment)
                .navigate(R.id.drawerFragment, null, RelayApplication.navOptions)
        }
    }
}
