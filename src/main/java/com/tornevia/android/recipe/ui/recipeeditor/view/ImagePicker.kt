package com.tornevia.android.recipe.ui.recipeeditor.view

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.tornevia.android.recipe.domain.Utils
import java.io.File

/**
 * The image buttons' chooser: the camera (writing to a file from Utils.createImageFile through the
 * app's FileProvider) or a picture from the gallery, whose content is copied into such a file.
 * Registered while the fragment is created; the returned function opens the chooser, and onImage
 * gets the picture's file.
 */
fun Fragment.registerImagePicker(onImage: (File) -> Unit): () -> Unit {
    // Holds the file made for the camera when the chooser opened. The camera's result carries no
    // content uri, so the callback falls back to this file.
    var photo: File? = null
    val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        val uri = result.data?.data
        // A gallery pick returns a content uri. Its bytes are copied into a new app file, so
        // onImage always gets a File, never a uri.
        val file = if (uri == null) photo else Utils.createImageFile(requireContext()).also { file ->
            requireContext().contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        }
        // Null only if no uri came back and no chooser was opened before.
        file?.let(onImage)
    }
    return {
        // A fresh target file is created on every opening, even if the gallery is chosen
        // afterwards.
        val file = Utils.createImageFile(requireContext()).also { photo = it }
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(requireContext(), Utils.AUTHORITY_FILE, file))
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        val gallery = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        launcher.launch(Intent.createChooser(gallery, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera)))
    }
}
