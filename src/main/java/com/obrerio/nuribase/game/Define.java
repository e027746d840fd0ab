/*
 * Holds the shared codes the game layer passes around, plus three static lookups that turn raw
 * inputs into those codes. The codes cover TEL_ ids, SNS types, ad actions, app ids, action codes,
 * language indexes and interface event numbers. getSystemLng maps a locale string to an LNG_
 * index, GetOsVersion maps a level number to a float release number, and GetTstoreKey picks a
 * string by app id. Every field is a final static constant and every method is static, so the
 * class keeps no state and callers compare their values against these constants directly.
 */
package com.obrerio.nuribase.game;

public class Define 
{
	public final static int HTTP			= 7000;	
	
	/**
	 * TEL_ values run from 0 to 9 with no gaps, so any int outside 0..9 matches none of them.
	 */
	public final static int TEL_NONE		= 0;
	public final static int TEL_IPHONE		= 1;
	public final static int TEL_GOOGLE		= 2;
	public final static int TEL_AMAZON		= 3;
	public final static int TEL_SKT			= 4;
	public final static int TEL_KT			= 5;
	public final static int TEL_LGT			= 6;
	public final static int TEL_NURI		= 7;
	public final static int TEL_FACEBOOK	= 8;
	public final static int TEL_SOFTNYX		= 9;

	//SNS
	public final static int SNS_TYPE_NONE			= 0;
	/**
	 * SNS types run from 0 (SNS_TYPE_NONE) to 4 and form their own numbering, separate from the
	 * TEL_ ids above that reuse the same small ints.
	 */
	public final static int SNS_TYPE_DEVICE			= 1;
	public final static int SNS_TYPE_TWITTER		= 2;
	public final static int SNS_TYPE_ME2DAY			= 3;
    public final static int SNS_TYPE_FACEBOOK       = 4;

	/**
	 * The two strings are compared by exact text, so a caller must pass the same lower-case
	 * spelling.
	 */
	public static final String SKT_IAP_DEBUG		= "development";
	public static final String SKT_IAP_RELEASE		= "release";

    //AD
    public final static int AD_TAPJOY       = 0;

    //AD 액션
    public final static int ADS_TAPJOY_OFFERWALL    = 0;
    /**
     * Ad action codes count from 0 (ADS_TAPJOY_OFFERWALL) to 5; 0 is also the value of AD_TAPJOY,
     * so an action code and an ad-network id cannot share one argument without ambiguity.
     */
    public final static int ADS_TAPJOY_SETUSERID    = 1;
    public final static int ADS_TAPJOY_EVENT        = 2;
    public final static int ADS_TAPJOY_ACTION       = 3;
    public final static int ADS_TAPJOY_VIDEO        = 4;
    public final static int ADS_TAPJOY_REQUEST      = 5;

	//App
	public final static int APP_CASINO			= 51;
	/**
	 * App ids are consecutive from 51 to 62; GetTstoreKey switches on the literal 57, which equals
	 * APP_THREEMATCH.
	 */
	public final static int APP_SLOTS			= 52;
	public final static int APP_BINGO			= 53;
	public final static int APP_FARKLE			= 54;
	public final static int APP_WWB				= 55;
	public final static int APP_RUN				= 56;
	public final static int APP_THREEMATCH		= 57;
	public final static int APP_HOLDEM			= 58;
	public final static int APP_CASINO_VEGAS	= 59;
	public final static int APP_SLOTS_GOD		= 60;
	public final static int APP_SLOT_HUNTER		= 61;
	public final static int APP_OLIVIA			= 62;

	//Action
	public final static long ACTION_INPUT				= 60000000000L;
	/**
	 * These values exceed Integer.MAX_VALUE (2147483647), so they need the long type and the L
	 * suffix. They step by one from 60000000000L up to 60000000013L.
	 */
	public final static long ACTION_INPUT_BYTE			= 60000000001L;
	public final static long ACTION_BACKPRESS			= 60000000002L;
	public final static long ACTION_GAMESHOW			= 60000000003L;
	public final static long ACTION_GAMEHIDE			= 60000000004L;
	public final static long ACTION_GAMEUPDATE			= 60000000005L;
	public final static long ACTION_LOGINRESULT			= 60000000006L;
	public final static long ACTION_ITEMRESULT			= 60000000007L;
	public final static long ACTION_FBFRIEND			= 60000000008L;
	public final static long ACTION_FBSHARE				= 60000000009L;
	public final static long ACTION_INPUT_UPDATE		= 60000000010L;
	public final static long ACTION_FB_INVITEFRIEND		= 60000000011L;
	public final static long ACTION_FBINVATE			= 60000000012L;
	public final static long ACTION_ITEMXIMPAY			= 60000000013L;

	// Language
	public final static int LNG_KOR = 0;
	/**
	 * Indexes run from 0 to 10 with 11 distinct values, because LNG_TWN and LNG_CHS both equal 3.
	 * getSystemLng therefore returns 3 for both zh_CN and zh_TW.
	 */
	public final static int LNG_ENG = 1;
	public final static int LNG_JPN = 2;
	public final static int LNG_TWN = 3;
	public final static int LNG_CHS = 3;
	public final static int LNG_ESP = 4;
	public final static int LNG_DEU = 5;
	public final static int LNG_RUS = 6;
	public final static int LNG_POR = 7;
	public final static int LNG_FRA = 8;
	public final static int LNG_ITA = 9;
    public final static int LNG_ID	= 10;
	
    /*============================================================================================================================
     * INTERFACE
     *============================================================================================================================
     */
	//Event
	public final static int PLAYSOUND       = 4000;
	/**
	 * Event numbers fall into separate blocks: 4000s, 6000s, 8000, 9000, 10000 and 23000..23003.
	 */
	public final static int LOGO_HIDE       = 4001;
	public final static int IME_SHOW        = 6000;
	public final static int IME_HIDE        = 6001;
	public final static int MAILTO          = 8000;
	public final static int HELP            = 9000;
	public final static int SAFARI          = 10000;
	public final static int FACEBOOK_LOGIN  = 23000;
	public final static int FB_INVITE       = 23001;
	public final static int SMS_REQUEST     = 23002;
	public final static int DOWNLOAD_ON_DEVICE = 23003;
	
	//PDT
	public final static int RUN_APP			= 10404;
	/**
	 * The PDT codes cover 10400..10404; RUN_APP is listed first but holds the highest value.
	 */
	public final static int VIBRATOR		= 10401;
	public final static int DESTROY			= 10400;
	public final static int EFFECTVOLUME	= 10402;
	public final static int MUSICVOLUME		= 10403;
	
	//IAP
	public final static int ITEMSHOP		= 10300;
	/**
	 * INITIAP (10209) sits right after the music block 10200..10208 rather than in the 10300 IAP
	 * block, so a range check on 10300s misses it.
	 */
	public final static int ITEMSYNC		= 10302;
	public final static int INITIAP			= 10209;
	
	//Music
	public final static int STOPSOUND		= 10200;	//SoundSession::stopSounds
	/**
	 * Music codes are consecutive from STOPSOUND 10200 to RESETSOUND 10208.
	 */
	public final static int PLAYMUSIC		= 10201;	//SoundSession::playMusic
	public final static int STOPMUSIC		= 10202;	//SoundSession::stopMusic
	public final static int LOADSOUND		= 10203;	//SoundSession::LoadSounds
	public final static int LOADMUSIC		= 10204;	//SoundSession::LoadMusic
	public final static int UNLOADSOUND		= 10205;	//SoundSession::UnloadSounds
	public final static int PLAYSOUND2		= 10206;	//SoundSession::PlaySound
	public final static int STOPSOUND2		= 10207;	//SoundSession::stop Sound
	public final static int RESETSOUND		= 10208;
	
	//Extends
	public final static int EXT				= 10100;	
	public final static int EXT_AMAZON		= 10101;
	
	public final static String GetKey(int ID)
    {	
    	String key = "";
        return key;
    }
	
	//facebook login
	public final static int FACEBOOK_LOGIN_ERROR  = 20100;
	/**
	 * Login results live in the 20000 block: OK 20000, then errors at 20100 and 20200 and cancel
	 * at 20300; logout uses 21000/21500 and the request uses 22000.
	 */
	public final static int FACEBOOK_LOGIN_ERROR2 = 20200;
	public final static int FACEBOOK_LOGIN_CANCEL = 20300;
	public final static int FACEBOOK_LOGIN_OK     = 20000;
	public final static int FACEBOOK_REQUEST      = 22000;
	public final static int FACEBOOK_LOGOUT       = 21000;
	public final static int FACEBOOK_LOGOUT_RESULT = 21500;

	/**
	 * Request codes live in the 235000 range; the two friend-list codes (235110, 235120) fall
	 * between FRIEND 235100 and WALLPOST 235200, and POST 235410 follows SESSION 235400.
	 */
	public final static int FACEBOOK_REQUEST_ME                = 235000;
	public final static int FACEBOOK_REQUEST_FRIEND            = 235100;
	public final static int FACEBOOK_REQUEST_WALLPOST          = 235200;
	public final static int FACEBOOK_REQUEST_WALLPOST_OK       = 235300;
	public final static int FACEBOOK_REQUEST_SESSION           = 235400;
	public final static int FACEBOOK_REQUEST_POST              = 235410;
	public final static int FACEBOOK_FRIEND_LIST               = 235110;
	public final static int FACEBOOK_FRIEND_LIST_OF_GAME       = 235120;

	/*============================================================================================================================
     * TEMPLATE
     *============================================================================================================================ 
     */
	public final static float GetOsVersion(int OS)
	{
		// Inputs with no matching case leave this at 0, so any unknown level comes back as 0.0f.
		float fVersion = 0;
		
		switch(OS)
		{
			case 1: fVersion = 1.0f; break;
			case 2: fVersion = 1.1f; break;
			case 3: fVersion = 1.5f; break;//cupcake
			case 4: fVersion = 1.6f; break;//donut
			case 5: fVersion = 2.0f; break;//eclair
			// Point releases are written as extra decimals so that values keep rising with the
			// level, e.g. 5 gives 2.0f, 6 gives 2.01f and 7 gives 2.1f, and 9 gives 2.3f while 10
			// gives 2.33f.
			case 6: fVersion = 2.01f; break;
			case 7: fVersion = 2.1f; break;
			case 8: fVersion = 2.2f; break;//froyo
			case 9: fVersion = 2.3f; break;//gingerbread
			case 10: fVersion = 2.33f; break;//gingerbread
			case 11: fVersion = 3.0f; break;//honeycomb
			case 12: fVersion = 3.1f; break;//honeycomb
			case 13: fVersion = 3.2f; break;//honeycomb
			case 14: fVersion = 4.0f; break;//ice cream sandwich
			case 15: fVersion = 4.03f; break;//ice cream sandwich
			case 16: fVersion = 4.1f; break;//jelly bean
			case 17: fVersion = 4.2f; break;//jelly bean
			case 18: fVersion = 4.3f; break;//jelly bean
			case 19: fVersion = 4.4f; break;//KitKat
			case 20: fVersion = 4.41f; break;//KitKat
			case 21: fVersion = 5.0f; break;//Lollipop
			case 22: fVersion = 5.1f; break;//Lollipop
			case 23: fVersion = 6.0f; break;//Marshmallow
			case 24: fVersion = 7.0f; break;//Nougat
			case 25: fVersion = 7.1f; break;//Nougat
			case 26: fVersion = 8.0f; break;//Oreo
			case 27: fVersion = 8.1f; break;//Oreo
			case 28: fVersion = 9.0f; break;//Pie
			case 29: fVersion = 10.0f; break;//Q
			case 10000: fVersion = 1.51f; break;
		}
		
		return fVersion;
	}

	/**
	 * Matches the whole locale string case-insensitively against a fixed list and falls back to
	 * English. A null locale throws NullPointerException at the first equalsIgnoreCase call.
	 */
	public final static int getSystemLng(String locale)
	{
		// Only the exact forms listed match, e.g. "KO_kr" matches but "ko-KR" does not. Spanish,
		// Russian and Portuguese accept only the bare code, so "es_ES" falls through to LNG_ENG,
		// and both "in" and "id" give LNG_ID.
		if (locale.equalsIgnoreCase("ko") || locale.equalsIgnoreCase("ko_KR")) return LNG_KOR;
		else if (locale.equalsIgnoreCase("ja") || locale.equalsIgnoreCase("ja_JP")) return LNG_JPN;
		else if (locale.equalsIgnoreCase("zh") || locale.equalsIgnoreCase("zh_CN") || locale.equalsIgnoreCase("zh_TW")) return LNG_CHS;
		else if (locale.equalsIgnoreCase("de") || locale.equalsIgnoreCase("de_DE")) return LNG_DEU;
		else if (locale.equalsIgnoreCase("es")) return LNG_ESP;
		else if (locale.equalsIgnoreCase("ru")) return LNG_RUS;
		else if (locale.equalsIgnoreCase("pt")) return LNG_POR;
		else if (locale.equalsIgnoreCase("fr") || locale.equalsIgnoreCase("fr_FR")) return LNG_FRA;
		else if (locale.equalsIgnoreCase("it") || locale.equalsIgnoreCase("it_IT")) return LNG_ITA;
		else if (locale.equalsIgnoreCase("in") || locale.equalsIgnoreCase("id")) return LNG_ID;

		// Any locale not listed above, including an empty string, ends here.
		return LNG_ENG;
	}


	/**
	 * Returns the string for app id 57; every other id returns the initial value unchanged.
	 */
	public final static String GetTstoreKey(int APP)
	{
		String szKey = "";
		
		switch(APP)
		{
			case 57:szKey = "YOUR_TSTORE_APP_ID";break;	//Threematch
		}		
		return szKey;
	}
}
