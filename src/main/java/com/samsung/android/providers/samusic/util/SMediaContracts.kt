/*
 * Defines string and byte constants grouped by topic: string keys and values for player info, key
 * actions, volume and mute, then byte codes for remote control, playback state, capability, volume
 * and media-change messages. Many byte values repeat across groups (1, 2 and 3 each appear many
 * times), so a code only has meaning within the group it is read under. Nothing here checks or
 * combines the values.
 */
package com.samsung.android.providers.samusic.util

object SMediaContracts {

    // player info
    const val appId = "appId"
    const val appName = "appName"
    const val appVersion = "appVersion"
    const val appTitle = "appTitle"
    const val appIcon = "appIcon"

    // keys
    const val keyPlay = "play"
    const val keyPause = "pause"
    const val keyPlayPause = "playpause"
    const val keyStop = "stop"
    const val keyForward = "forward"
    const val keyBackward = "backward"
    const val keyFastForward = "fastforward"
    const val keyRewind = "rewind"
    /**
     * keyUp and keyDown describe the key state ("released" and "pressed"), not a volume direction.
     */
    const val keyUp = "released"
    const val keyDown = "pressed"

    // volume
    const val volumeUp = "up"
    const val volumeDown = "down"
    const val noChange = "nochange"

    // mute
    const val muteOn = "on"
    const val muteOff = "off"

    // misc
    const val sendOnCommon = 0
    const val sendPlaybackStateOnCommon = 1
    /**
     * Truth has two spellings here, "1" and "true", so a check against only one of them misses the
     * other.
     */
    const val trueValue = "1"
    const val trueValueString = "true"

    /**
     * An Int, unlike the Byte codes that follow.
     */
    const val musicSAPChannelID = 100

    // remote control
    const val musicRemoteControl: Byte = 1

    const val musicRemoteControlRequest: Byte = 3
    const val musicRemoteControlStop: Byte = 1
    const val musicRemoteControlPlayPause: Byte = 2
    const val musicRemoteControlPrev: Byte = 3
    const val musicRemoteControlNext: Byte = 4
    const val musicRemoteControlKeyState: Byte = 2
    /**
     * Pressed is 2 and released is 1, while the string keys above name the same states "pressed"
     * and "released".
     */
    const val musicRemoteControlKeyStatePressed: Byte = 2
    const val musicRemoteControlKeyStateReleased: Byte = 1

    // playback state
    const val musicPlaybackState: Byte = 1
    const val musicPlaybackStateRequest: Byte = 2
    /**
     * The response code 16 is the same value as musicPlaybackStateTitle, and the other response
     * codes (17, 18, 19) also collide with field codes.
     */
    const val musicPlaybackStateResponse: Byte = 16
    const val musicPlaybackStatePosition: Byte = 3
    const val musicPlaybackStateDuration: Byte = 2
    const val musicPlaybackStateTitle: Byte = 16
    const val musicPlaybackStateArtist: Byte = 17
    /**
     * In numeric order the playback states are stopped 1, paused 2, playing 3.
     */
    const val musicPlaybackStateStopped: Byte = 1
    const val musicPlaybackStatePlaying: Byte = 3
    const val musicPlaybackStatePaused: Byte = 2

    const val musicCapabilityRequest: Byte = 4
    const val musicCapabilityResponse: Byte = 18
    const val musicCapabilityWarningVolume: Byte = 1
    const val musicCapabilityMaxVolume: Byte = 2

    // volume control
    const val musicVolumeControlRequest: Byte = 6
    const val musicVolumeControlUpDown: Byte = 2
    const val musicVolumeControlMute: Byte = 1
    const val musicVolumeControlUnMute: Byte = 2
    const val musicVolumeControlMuted: Byte = 1
    /**
     * Down is 2 and up is 1, and no change is 3.
     */
    const val musicVolumeControlDown: Byte = 2
    const val musicVolumeControlUp: Byte = 1
    const val musicVolumeControlNoChange: Byte = 3

    const val musicVolumeStateRequest: Byte = 5
    const val musicVolumeStateResponse: Byte = 19
    const val musicVolumeStateHeadset: Byte = 1 //headsetState
    const val musicVolumeStateVolume: Byte = 2 //currentLevel
    const val musicVolumeStateHeadsetConnected: Byte = 2 // headsetState
    const val musicVolumeStateHeadsetDisconnected: Byte = 1 // headsetState

    const val musicAppResponse: Byte = 17
    const val musicMediaChanged: Byte = 1
    const val musicMediaChangedWanted: Byte = 1
    /**
     * The only code in this object that uses 0.
     */
    const val musicMediaChangedNotWanted: Byte = 0
    const val musicMediaChangedRequest: Byte = 1

}
