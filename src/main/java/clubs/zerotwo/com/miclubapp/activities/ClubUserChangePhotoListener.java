/*
 * A single callback with no arguments and no result; what follows the tap is decided by the
 * implementing activity.
 */
package clubs.zerotwo.com.miclubapp.activities;

/**
 * Implemented by the activity that hosts the member's photo (home screen, navigation drawer): the
 * user tapped the photo to change it.
 */
public interface ClubUserChangePhotoListener {
    void onClickChangePhoto();
}
