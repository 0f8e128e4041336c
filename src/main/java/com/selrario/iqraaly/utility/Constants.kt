/*
 * Holds the shared constants the app uses as intent actions, bundle and extra keys, metadata keys,
 * map keys and sentinel values, so the code that writes a piece of data and the code that reads it
 * use the same spelling.
 */
package com.selrario.iqraaly.utility

/**
 * Both cipher strings use the javax.crypto transformation form algorithm/mode/padding; the CTR one
 * has no padding because counter mode works like a stream, so output length equals input length.
 */
const val TRANSFORMATION = "AES/ECB/PKCS5Padding"
const val ENCRYPTION_PROTOCOL = "AES/CTR/NoPadding"
const val CUSTOM_LIST_ID = "custom_list_id"
const val CUSTOM_LIST_NAME = "custom_list_name"
const val BOOK_ID_KEY = "bookID"
const val BOOK_TITLE = "bookTitle"
const val CONFIRMATION_CODE = "confirmation_code"
const val ID_KEY = "androidId"
/**
 * Boolean flags are passed as the strings "0" and "1", not as Kotlin Booleans.
 */
const val FALSE = "0"
const val TRUE = "1"
const val BOOK_KEY = "book"
const val COVER_KEY = "cover"
const val AUTH_ERROR_KEY = "Logout_Error_message"
const val TITLE_KEY = "title"
const val POPULAR_KEY = "popular"
const val RECENT_KEY = "recent"
const val ALL_BOOKS_KEY = "all_books"
const val HISTORY_KEY = "history"
const val ANIMATION_DURATION = 500L
const val CATEGORY_KEY = "category"
const val RECENT_ANONYMOUS = "recent_anonymous"
const val DELETE_ANONYMOUS = "delete_anonymous"
const val POPUP_DATA = "popup_data"
const val COLLECTION_KEY = "collection"
const val SEARCH_KEY = "search"
const val DOWNLOADED ="downloaded"
const val USERPROPERTY_KEY = "User_Properties"
const val USER_ID = "user_id"
const val ANONYMOUS_CAMPAIGN_ID = "anonymous_campaign_code"
const val FCEBOOK_CAMPAIGN_ID = "campaign_id"
const val SKIP_TO_CHAPTER = "skip_to_chapter"
const val GO_BACK_CODE = "go_back_code"
const val ADMOBSPOTS_KEY = "Admob_Spots"
const val CAMPAIGN_RESPONSE_CODE = 3
/**
 * Invalid ids are the string "-1", while INVALID_CHAPTER_INDEX is the number -1L, so compare each
 * against a value of the matching type.
 */
const val INVALID_CHAPTER_ID = "-1"
const val INVALID_BOOK_ID = "-1"
const val LOGIN_TYPE_FACEBOOK = "Facebook"
const val DISPLAY_RATE = "display_rate"
const val SEGMENTATION_MAP = "sgmentation_map"
const val RECENT_CHAPTER = "recent_chapter_id"
const val RECENT_CHAPTER_POSITION = "recent_chapter_position"
const val ALL_BOOKS_SLIDER = "all_books_slider"
const val ADS_WATCH_KEY = "Watch_Rewarding_Ads"
const val DOWNLOAD_COMPLETED_ACTION = "com.selrario.iqraaly.download_completed"
const val INVALID_CHAPTER_INDEX = -1L
const val ACTION_OPEN_DOWNLOADING_TAB = "open_downloading_tab"
const val ACTION_OPEN_PLAYER = "action_open_player"
const val METADATA_KEY_INDEX = "index"
const val METADATA_KEY_PLAYER_TYPE = "player_type"
const val METADATA_KEY_TOKEN = "token"
const val METADATA_KEY_IS_PAID = "is_paid"
const val METADATA_KEY_IS_DOWNLOADED = "is_downloaded"
const val KEY_PLAYER_TYPE = "player_type_key"
const val PLAYER_TYPE_BOOK = "player_type_book"
const val ACTION_SIGN_OUT = "action_sign_out"
const val KEY_PROGRAM = "program_key"
const val PLAYER_TYPE_PROGRAM = "player_type_program"
/**
 * The sleep timer actions carry the package prefix, as DOWNLOAD_COMPLETED_ACTION does, which keeps
 * them apart from other apps' broadcast actions.
 */
const val ACTION_SLEEP_TIMER = "com.selrario.iqraaly.action_sleep_timer"
const val ACTION_SLEEP_TIMER_CHAPTER_END = "com.selrario.iqraaly.action_sleep_timer_chapter_end"
const val ACTION_STOP_SLEEP_TIMER_CHAPTER_END = "com.selrario.iqraaly.action_stop_sleep_timer_chapter_end"
const val BRANCH_BOOK_ID_KEY = "bookId"
const val BRANCH_CHAPTER_ID_KEY = "chapterId"
const val EXTRAS_ACTIN_ID_KEY = "action"
/**
 * The extras keys are aliases of the branch keys, so an extra stored under BRANCH_BOOK_ID_KEY is
 * found with EXTRAS_BOOK_ID_KEY, since both are "bookId".
 */
const val EXTRAS_BOOK_ID_KEY = BRANCH_BOOK_ID_KEY
const val EXTRAS_CHAPTER_ID_KEY = BRANCH_CHAPTER_ID_KEY
/**
 * The speed 1f goes with the label "1x"; change the two together.
 */
const val DEFAULT_NARRATION_SPEED_VALUE = 1f
const val DEFAULT_NARRATION_SPEED_TEXT = "1x"
const val BOOK_LIST_TYPE_KEY = "type"
const val BOOK_LIST_FOR_WRITER_KEY = "author"
const val BOOK_LIST_FOR_NARRATOR_KEY = "narrator"
const val KEY_REINIT = "reinit"
const val ARABIC = "ar"
const val PLAYER_ACTION_CHANGE_NARRATION_SPEED = "player_action_change_narration_speed"
