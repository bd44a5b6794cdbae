/*
 * Holds a fixed table of user-interface strings in eight language columns and returns one entry by
 * integer key. Each LOC_* constant is the position of a row in strList. init builds that list by
 * adding the strLan arrays in order, and each array holds eight entries, one per language column.
 * GetString builds the list on first use, then reads row key and either the column SetLanguage
 * stored or a column the caller passes. Keys, add order and array contents have to stay in step,
 * since the lookup goes by number alone.
 */
package com.norbera.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and the class keeps no instance state, so lookups go through the class
 * itself.
 */
public class EPLocal extends AtivLocal
{
    /**
     * Each LOC_* value is used directly as the strList index, so the values must run 0, 1, 2 and
     * onward without gaps and in the same order as the add calls in init. A new key takes the next
     * free value and needs three more things: a new strLan array with eight entries, an add call
     * at the matching position, and a raised NUM_LOC_MACROS.
     */
    public static final int LOC_ABOUT_DESC = 0;
    public static final int LOC_ABOUT_NORBERA = 1;
    public static final int LOC_ABOUT_TAGLINE = 2;
    public static final int LOC_ALERT_SCHEDULE_UPDATE = 3;
    public static final int LOC_ALERTS = 4;
    public static final int LOC_ARTICLES = 5;
    public static final int LOC_AUTHENTICATION_ERROR = 6;
    public static final int LOC_AUTHORS = 7;
    public static final int LOC_BACK = 8;
    public static final int LOC_BLOCK = 9;
    public static final int LOC_BUILD_SCHEDULE = 10;
    public static final int LOC_BUMP_REQUIRES_INTERNET = 11;
    public static final int LOC_CALENDAR = 12;
    public static final int LOC_CANCEL = 13;
    public static final int LOC_COMPANY = 14;
    public static final int LOC_CONTACT_ALREADY_EXISTS = 15;
    public static final int LOC_CONTACT_ALREADY_EXISTS_DEL = 16;
    public static final int LOC_CONTACTS = 17;
    /**
     * The seven day keys follow the names alphabetically, not the week: Friday is 18, Monday 19
     * and Wednesday 24. A weekday number therefore can't be turned into a key by adding it to
     * LOC_DAY_FRIDAY.
     */
    public static final int LOC_DAY_FRIDAY = 18;
    public static final int LOC_DAY_MONDAY = 19;
    public static final int LOC_DAY_SATURDAY = 20;
    public static final int LOC_DAY_SUNDAY = 21;
    public static final int LOC_DAY_THURSDAY = 22;
    public static final int LOC_DAY_TUESDAY = 23;
    public static final int LOC_DAY_WEDNESDAY = 24;
    public static final int LOC_DID_YOU_KNOW = 25;
    public static final int LOC_DONE = 26;
    public static final int LOC_DOWNLOAD_ERROR = 27;
    public static final int LOC_DYK_ADD_TO_CALENDAR_STR = 28;
    public static final int LOC_DYK_EMAIL_LIKES_STR = 29;
    public static final int LOC_DYK_EMAIL_NOTES_STR = 30;
    public static final int LOC_DYK_PRESS_SLIDE_LEFT_RIGHT = 31;
    public static final int LOC_DYK_PROGRAM_TOP_LEVEL_STR = 32;
    public static final int LOC_DYK_TWITTER_STR = 33;
    public static final int LOC_EDIT = 34;
    public static final int LOC_EMAIL = 35;
    public static final int LOC_EMAIL_EVENT_NOTES = 36;
    public static final int LOC_EMAIL_NOTES = 37;
    public static final int LOC_EMAIL_NOTES_DESCRIPTION = 38;
    public static final int LOC_ENTER = 39;
    public static final int LOC_ENTER_NOTE = 40;
    public static final int LOC_ERROR = 41;
    public static final int LOC_NORBERA_REPORT = 42;
    public static final int LOC_EXHIBITOR = 43;
    public static final int LOC_EXHIBITOR_NOTES = 44;
    public static final int LOC_EXHIBITORS = 45;
    public static final int LOC_EXPO = 46;
    public static final int LOC_FAILED_TO_DECODE = 47;
    public static final int LOC_FEEDBACK = 48;
    public static final int LOC_INCLUDE_EXHIBITORS = 49;
    public static final int LOC_INCLUDE_SESSIONS = 50;
    public static final int LOC_INCLUDE_SLIDES = 51;
    public static final int LOC_INCLUDE_SPEAKERS = 52;
    public static final int LOC_INFO = 53;
    public static final int LOC_INTERNET_ERROR = 54;
    public static final int LOC_INTERNET_UNAVAILABLE_RECONNECT = 55;
    public static final int LOC_LIBRARY = 56;
    public static final int LOC_MAP = 57;
    public static final int LOC_MAPS = 58;
    public static final int LOC_MEDIA = 59;
    public static final int LOC_MEMBERS = 60;
    /**
     * The twelve month keys are also alphabetical, from April at 61 to September at 72. January is
     * 65, so the sum 60 + 1 lands on April, not January.
     */
    public static final int LOC_MONTH_APR = 61;
    public static final int LOC_MONTH_AUG = 62;
    public static final int LOC_MONTH_DEC = 63;
    public static final int LOC_MONTH_FEB = 64;
    public static final int LOC_MONTH_JAN = 65;
    public static final int LOC_MONTH_JUL = 66;
    public static final int LOC_MONTH_JUN = 67;
    public static final int LOC_MONTH_MAR = 68;
    public static final int LOC_MONTH_MAY = 69;
    public static final int LOC_MONTH_NOV = 70;
    public static final int LOC_MONTH_OCT = 71;
    public static final int LOC_MONTH_SEP = 72;
    public static final int LOC_MORE = 73;
    public static final int LOC_NETWORK_NOT_AVAILABLE = 74;
    public static final int LOC_NO_CONTACT_TO_SHARE = 75;
    public static final int LOC_NO_DESCRIPTION = 76;
    public static final int LOC_NO_RESULTS = 77;
    public static final int LOC_NO_SEARCH_RESULTS = 78;
    public static final int LOC_NO_SESSION = 79;
    public static final int LOC_NO_TWEETS_FOUND = 80;
    public static final int LOC_NOW = 81;
    public static final int LOC_OK = 82;
    public static final int LOC_PAPER = 83;
    public static final int LOC_PAPERS = 84;
    public static final int LOC_PASSWORD = 85;
    public static final int LOC_PLEASE_ADD_CONTACT_INFO = 86;
    public static final int LOC_PLEASE_CHECK_USERNAME = 87;
    public static final int LOC_PLEASE_WAIT_GATHER_TWEETS = 88;
    public static final int LOC_POPULAR = 89;
    public static final int LOC_PRESENTER = 90;
    public static final int LOC_PROGRAM = 91;
    public static final int LOC_PROGRAM_UPDATED = 92;
    public static final int LOC_PURCHASE_TICKETS = 93;
    public static final int LOC_RECEIVE = 94;
    public static final int LOC_REPORT = 95;
    public static final int LOC_REPORT_CREATED_WITH = 96;
    public static final int LOC_SAVE = 97;
    public static final int LOC_SCHEDULE = 98;
    public static final int LOC_SCHEDULE_EMPTY = 99;
    public static final int LOC_SCHEDULE_UPDATED = 100;
    public static final int LOC_SCHEDULED_SESSION = 101;
    public static final int LOC_SEARCH = 102;
    public static final int LOC_SEARCHING = 103;
    public static final int LOC_SEND = 104;
    public static final int LOC_SESSION = 105;
    public static final int LOC_SESSION_NOTES = 106;
    public static final int LOC_SESSIONS = 107;
    public static final int LOC_SETTINGS = 108;
    public static final int LOC_SHARE = 109;
    public static final int LOC_SLIDE_NOTES = 110;
    public static final int LOC_SLIDES = 111;
    public static final int LOC_SOME_FEATURES_NOT_PRESENT = 112;
    public static final int LOC_SPEAKER = 113;
    public static final int LOC_SPEAKER_NOTES = 114;
    public static final int LOC_SPEAKERS = 115;
    public static final int LOC_SUBMIT = 116;
    public static final int LOC_THUMBSUP = 117;
    public static final int LOC_TWEET_FAILED = 118;
    public static final int LOC_TWEET_SENT = 119;
    public static final int LOC_TWEET_SUCCESSFULLY = 120;
    public static final int LOC_TWITTER = 121;
    public static final int LOC_TWITTER_DOWN = 122;
    public static final int LOC_TWITTER_ERROR = 123;
    public static final int LOC_TWITTER_FEED = 124;
    public static final int LOC_TWITTER_OVERLOADED = 125;
    public static final int LOC_TWITTER_SETTINGS = 126;
    public static final int LOC_UNABLE_FIND_SESSION_IN_BLOCK = 127;
    public static final int LOC_UNABLE_RETRIEVE_MAP = 128;
    public static final int LOC_UNABLE_TO_DECODE = 129;
    public static final int LOC_UNABLE_TO_LOAD = 130;
    public static final int LOC_UPCOMING_SESSIONS = 131;
    public static final int LOC_UPDATE_RESTART = 132;
    public static final int LOC_USERNAME = 133;
    public static final int LOC_VIEWED = 134;
    /**
     * Keys from here on are not in alphabetical order. Only the value ties a key to its row, so
     * 135 reads strLan136.
     */
    public static final int LOC_SESSIONS_NEAR_ME = 135;
    public static final int LOC_ENTER_LOGIN = 136;
    public static final int LOC_YOUR_CONTACT_INFO = 137;
    public static final int LOC_FIRST_NAME = 138;
    public static final int LOC_LAST_NAME = 139;
    public static final int LOC_PROFESSIONAL_TITLE = 140;
    public static final int LOC_PHONE_NUMBER = 141;
    public static final int LOC_YOUR_COMPANY_LLC = 142;
    public static final int LOC_EMAIL_ADDRESS = 143;
    public static final int LOC_WEBSITE = 144;
    public static final int LOC_NOTES = 145;
    public static final int LOC_CONTACT_INFO_DISCLAIMER = 146;
    public static final int LOC_BUMP_WITH_ATTENDEE = 147;
    public static final int LOC_DISCONNECTED = 148;
    public static final int LOC_BUMP_SERVER_CONNECTION_LOST = 149;
    public static final int LOC_BUMP_USER_CONNECTION_LOST = 150;
    public static final int LOC_BUMP_FAIL_CONNECTION = 151;
    public static final int LOC_LOADING = 152;
    public static final int LOC_TWITTER_LOADING = 153;
    public static final int LOC_TWITTER_USER_VALIDATED = 154;
    public static final int LOC_TWITTER_USER_NOT_VALIDATED = 155;
    public static final int LOC_TWITTER_AUTHENTICATION = 156;
    public static final int LOC_TWITTER_NO_LOAD_TWEETS = 157;
    public static final int LOC_ENTER_CONTACT_INFO = 158;
    public static final int LOC_NO_CONTACTS = 159;
    /**
     * These two keys hold the front and back fragments of one question. A caller joins them around
     * other text rather than using either one alone.
     */
    public static final int LOC_CONTACT_DELETE_PART1 = 160;
    public static final int LOC_CONTACT_DELETE_PART2 = 161;
    public static final int LOC_UNABLE_TO_DELETE_PRIMARY_USER = 162;
    public static final int LOC_ENTER_EVENT_CODE = 163;
    public static final int LOC_FILTER_BY = 164;
    public static final int LOC_STARS = 165;
    public static final int LOC_NOT_FOUND = 166;
    public static final int LOC_SEARCH_RETURNED_NO_RESULTS = 167;
    public static final int LOC_NOT_AVAILABLE = 168;
    public static final int LOC_EVENT_DETAILS = 169;
    public static final int LOC_DOWNLOAD = 170;
    public static final int LOC_DELETE = 171;
    public static final int LOC_UNABLE_TO_DOWNLOAD_APP = 172;
    public static final int LOC_DELETE_APP_DATA = 173;
    public static final int LOC_THIS_ACTION_WILL_DELETE_APP_DATA = 174;
    public static final int LOC_CLOSE_APP = 175;
    public static final int LOC_THIS_WILL_CLOSE_APP = 176;
    public static final int LOC_INSTALLED = 177;
    public static final int LOC_NEED_INTERNET_TO_DL_EVENT = 178;
    public static final int LOC_UPCOMING_EVENTS = 179;
    public static final int LOC_PAST_EVENTS = 180;
    public static final int LOC_RETRIEVING_EVENT_INFO = 181;
    public static final int LOC_DOWNLOADING = 182;
    public static final int LOC_UNABLE_TO_RETRIEVE_EVENTS = 183;
    public static final int LOC_RETRIEVING_EVENTS = 184;
    public static final int LOC_ONGOING_EVENTS = 185;
    public static final int LOC_EXT_DRIVE_UNAVAILABLE = 186;
    public static final int LOC_UNABLE_TO_DOWNLOAD_CONTENT = 187;
    public static final int LOC_EVENT_DL_1 = 188;
    public static final int LOC_EVENT_DL_2 = 189;
    public static final int LOC_ACTIVE = 190;
    public static final int LOC_NOT_INSTALLED = 191;
    public static final int LOC_CONTACT_INFO = 192;
    public static final int LOC_EDIT_INFO_FOR_CONTACT = 193;
    /**
     * This key lacks the LOC_ prefix but works like the others: its value 194 selects strLan195.
     */
    public static final int NO_CONTACTS_USE_PLUS_BUTTON = 194;
    public static final int LOC_ADD_A_CONTACT = 195;
    public static final int LOC_UNABLE_TO_DEL_CONTACT = 196;
    public static final int LOC_ENTER_ALL_TO_SEE_ALL = 197;
    public static final int LOC_EXIT = 198;
    public static final int LOC_NO_INTERNET_AVAILABLE = 199;
    public static final int LOC_VERIFY_SUCCESS = 200;
    public static final int LOC_VERIFY_FAILED = 201;
    public static final int LOC_CONFIRM_INTERNET_ACTIVE = 202;
    public static final int LOC_DID_YOU_KNOW_ZOOM = 203;
    public static final int LOC_UNABLE_TO_LAUNCH_PDF_VIEWER = 204;
    public static final int LOC_FAILED_TO_DOWNLOAD_FILE = 205;
    public static final int LOC_ENTER_NOTE_FOR_CONTACT = 206;
    public static final int LOC_USE_FILTER_TO_REDUCE_SESSIONS = 207;
    public static final int LOC_MAIN_SESSION = 208;
    public static final int LOC_REMOTE_SCHEDULE_UPDATED = 209;
    public static final int LOC_UNABLE_TO_UPDATE_REMOTE_SCHED = 210;
    public static final int LOC_CALENDAR_SYNC = 211;
    public static final int LOC_SLIDE_ACCESS = 212;
    public static final int LOC_YOUR_CONTACT_CARD_IS_BELOW = 213;
    public static final int LOC_NO_INTERNET_AVAILABLE_TRY_QR = 214;
    public static final int LOC_FILL_IN_CONTACT_TO_USE = 215;
    public static final int LOC_TAKE_NOTES_ON_SLIDES = 216;
    public static final int LOC_SLIDE_AUTHENTICATION = 217;
    public static final int LOC_AUTH_REQUIRED = 218;
    public static final int LOC_GOODBYE = 219;
    public static final int LOC_VERIFYING = 220;
    public static final int LOC_CONTACT_RECEIVED = 221;
    public static final int LOC_UNABLE_TO_SAVE_CONTACT = 222;
    public static final int LOC_UNABLE_TO_DL_SLIDES = 223;
    public static final int LOC_SURE_YOU_WANT_TO_EXIT = 224;
    public static final int LOC_ACTIVATE = 225;
    public static final int LOC_NO_MATCHING_SESSIONS = 226;
    public static final int LOC_NO_MATCHING_SESSIONS_LONG = 227;
    public static final int LOC_UPDATE = 228;
    public static final int LOC_REMOTE_SCHEDULE_SYNCHRONIZED = 229;
    public static final int LOC_APP_AUTHENTICATION = 230;
    public static final int LOC_NET_ACCESS_REQURED_TO_AUTHENTICATE = 231;
    public static final int LOC_INVALID_AUTH_URL = 232;
    public static final int LOC_USE_BAR_CODE = 233;
    public static final int LOC_THIS_SCHEDULE_EXISTS = 234;
    public static final int LOC_NO_MATCHING_ITEMS = 235;
    public static final int LOC_NO_MATCHING_ITEMS_LONG = 236;
    /**
     * These are the two halves of one sentence, split so that other text can go between them.
     */
    public static final int LOC_EVENT_NOT_AVAIL_PART1 = 237;
    public static final int LOC_EVENT_NOT_AVAIL_PART2 = 238;
    public static final int LOC_SELECT_EVENT_BELOW = 239;
    public static final int LOC_NO_VALID_EVENT = 240;
    public static final int LOC_NO_INTERNET_RESTART_TRY_AGAIN = 241;
    public static final int LOC_CONF_FAILED_DL_RESTART = 242;
    public static final int LOC_DL_AUTH_ERROR = 243;
    public static final int LOC_LOCATIONS = 244;
    public static final int LOC_UNABLE_TO_FIND_MEDIA = 245;
    public static final int LOC_NO_MATCHING_LOCATION = 246;
    public static final int LOC_CANT_FIND_MATCHING_LOCATION = 247;
    public static final int LOC_CANT_LAUNCH = 248;
    public static final int LOC_CANT_FIND_APP = 249;
    public static final int LOC_INTERNET_UNAVAILABLE_CANT_DL_SLIDES = 250;
    public static final int LOC_CANT_AUTH_USER = 251;
    public static final int LOC_ENTER_CREDS = 252;
    public static final int LOC_RESULTS = 253;
    public static final int LOC_FILTER_OR_SEARCH_RESULTS = 254;
    /**
     * Equals the number of rows init adds, 255, which is one past the largest key, 254. Valid keys
     * therefore run from 0 up to but not including this value, and it must be raised with every
     * new row.
     */
    public static final int NUM_LOC_MACROS = 255;
 
    // Indexed by LOC_* constant; each array holds one entry per language
    protected static List<String []> strList;
 	
    /**
     * False until the first GetString call builds strList, and both GetString overloads check it.
     * Because it is static, the table is built once per class loading and shared by every caller.
     */
    protected static boolean initialized = false;
    /**
     * The column GetString(int) reads. It starts at 0, so lookups made before any SetLanguage call
     * return the column 0 entries, for example "Back" for LOC_BACK.
     */
    protected static int language = 0;
    
    /**
     * Row for LOC_ABOUT_DESC, index 0, the first array init adds. Its entries mark line breaks
     * with the HTML <br> tag, so the text breaks into lines only where it is shown as HTML;
     * elsewhere the tags appear as literal characters.
     */
    private static String [] strLan1 = 
    {
        "Native smartphone application<br>Easy implementation<br>Any-time updates<br>Social media integration<br>Highly scalable",
        "Native smartphone application<br>Easy implementation<br>Any-time updates<br>Social media integration<br>Highly scalable",
        "Native smartphone application<br>Easy implementation<br>Any-time updates<br>Social media integration<br>Highly scalable",
        "Native smartphone application<br>Easy implementation<br>Any-time updates<br>Social media integration<br>Highly scalable",
        "Native smartphone application<br>Easy implementation<br>Any-time updates<br>Social media integration<br>Highly scalable",
        "Native smartphone application<br>Easy implementation<br>Any-time updates<br>Social media integration<br>Highly scalable",
        "Application exclusive pour smartphone <br>Execution simple<br>Mise a jour a tout moment<br> Media social intégré<br> Hautement evolutive",
        "Application exclusive pour smartphone <br>Execution simple<br>Mise a jour a tout moment<br> Media social intégré<br> Hautement evolutive"
    };
    /**
     * Row for index 1 (LOC_ABOUT_NORBERA). The array number is always one more than the index
     * it serves.
     */
    private static String [] strLan2 = 
    {
        "About NorbeRa",
        "Informações sobre o NorbeRa",
        "Mehr über NorbeRa",
        "Verdere informatie over NorbeRa",
        "Sobre NorbeRa",
        "Sobre NorbeRa",
        "A propos de norbera",
        "A propos de norbera"
    };
    /**
     * Row for LOC_ABOUT_TAGLINE (2). The French entries at columns 6 and 7 end with a trailing
     * space, which GetString returns as part of the string.
     */
    private static String [] strLan3 = 
    {
        "Discover the 21st century interactive event program",
        "Descubra o programa de interação para eventos do século 21",
        "Entdecken Sie das interaktive Konferenzprogramm der Zukunft",
        "Ontdek het interactieve programma van de 21ste eeuw!",
        "Descubra el programa interactivo del siglo 21",
        "Descubra el programa interactivo del siglo 21",
        "Découvrez le programme evenementiel interactif du 21e siècle ",
        "Découvrez le programme evenementiel interactif du 21e siècle "
    };
    /**
     * Row for LOC_ALERT_SCHEDULE_UPDATE (3). GetString(LOC_ALERT_SCHEDULE_UPDATE, 2) returns the
     * German sentence beginning "Achtung!", which asks the user to restart after pressing OK.
     */
    private static String [] strLan4 = 
    {
        "Alert! App data has been updated. Select OK to close the app, then restart to load the new data set.",
        "Atenção! Programação atualizada. Selecione OK para fechar o aplicativo e reiniciar.",
        "Achtung! Ihr Programm wurde aktualisiert. Bitte wählen Sie OK und starten Sie die App, um die neuen Daten zu laden.",
        "Let op! Informatie is vernieuwd. Kies OK om te sluiten en de app te herstarten. ",
        "¡Atención! Información ha sido actualizada.  Seleccione OK para reiniciar la aplicación.",
        "¡Atención! Información ha sido actualizada.  Seleccione OK para reiniciar la aplicación.",
        "Alerte! App donnée a été actualisée Cliquez sur OK pour fermer l'application, puis redémarrez pour charger les nouvelles informations.",
        "Alerte! App donnée a été actualisée Cliquez sur OK pour fermer l'application, puis redémarrez pour charger les nouvelles informations."
    };
    /**
     * Row for LOC_ALERTS (4). Column 1 gives "Avisos" and column 2 gives "Benachrichtigungen".
     */
    private static String [] strLan5 = 
    {
        "Alerts",
        "Avisos",
        "Benachrichtigungen",
        "Alerts",
        "Avisos",
        "Avisos",
        "Alerte",
        "Alerte"
    };
    /**
     * Row for LOC_ARTICLES (5). Worked lookup: GetString(LOC_ARTICLES, 4) reads strList.get(5)[4],
     * which is "Artículos".
     */
    private static String [] strLan6 = 
    {
        "Articles",
        "Artigos",
        "Artikel",
        "Artikel",
        "Artículos",
        "Artículos",
        "Articles",
        "Articles"
    };
    /**
     * Row for LOC_AUTHENTICATION_ERROR (6). With language set to 1, GetString(6) returns "Erro de
     * autenticação".
     */
    private static String [] strLan7 = 
    {
        "Authentication error",
        "Erro de autenticação",
        "Authentifizierungsfehler",
        "Authentificatie error",
        "Error de autenticación",
        "Error de autenticación",
        "Erreur d'authentification",
        "Erreur d'authentification"
    };
    /**
     * Row for LOC_AUTHORS (7). GetString(7, 6) returns "Auteurs".
     */
    private static String [] strLan8 = 
    {
        "Authors",
        "Autores",
        "Autoren",
        "Auteur",
        "Autores",
        "Autores",
        "Auteurs",
        "Auteurs"
    };
    /**
     * Row for LOC_BACK (8). GetString(LOC_BACK, 2) returns "Zurück".
     */
    private static String [] strLan9 = 
    {
        "Back",
        "Voltar",
        "Zurück",
        "Terug",
        "Atrás",
        "Atrás",
        "Retour",
        "Retour"
    };
    /**
     * Row for LOC_BLOCK (9). Entry lengths range from 4 characters ("Bloc") to 17 ("Periodo de
     * tiempo"), which matters to anyone sizing the space for this text.
     */
    private static String [] strLan10 = 
    {
        "Block",
        "Período",
        "Zeitblock",
        "Tijdblok",
        "Periodo de tiempo",
        "Periodo de tiempo",
        "Bloc",
        "Bloc"
    };
    /**
     * Row for LOC_BUILD_SCHEDULE (10). GetString(10, 0) returns "Touch here to build your
     * schedule."
     */
    private static String [] strLan11 = 
    {
        "Touch here to build your schedule.",
        "Toque aqui para montar sua agenda.",
        "Drücken Sie hier, um Ihren Planer zu füllen.",
        "Raak het scherm aan om uw schema op te maken",
        "Toque aquí para crear su agenda.",
        "Toque aquí para crear su agenda.",
        "Touchez ici pour créer votre calendrier.",
        "Touchez ici pour créer votre calendrier."
    };
    /**
     * Row for LOC_BUMP_REQUIRES_INTERNET (11). The Dutch entry at column 3 starts and ends with a
     * space, and GetString returns it unchanged.
     */
    private static String [] strLan12 = 
    {
        "Bump requires internet to work, try QR instead.",
        "É necessária conexão internet para o Bump. Tente QR como alternativa.",
        "Bump benötigt eine Internetverbindung. Versuchen Sie es mit QR.",
        " Voor Bump om te functioneren is Internet vereist, probeer QR . ",
        "Bump requiere el internet para funcionar, intente QR como alternativa",
        "Bump requiere el internet para funcionar, intente QR como alternativa",
        "Bump nécessite l'internet pour fonctionner, essayez QR a la place.",
        "Bump nécessite l'internet pour fonctionner, essayez QR a la place."
    };
    /**
     * Row for LOC_CALENDAR (12). Columns 2 and 3 both hold "Kalender".
     */
    private static String [] strLan13 = 
    {
        "Calendar",
        "Calendário",
        "Kalender",
        "Kalender",
        "Calendario",
        "Calendario",
        "Calendrier",
        "Calendrier"
    };
    /**
     * Row for LOC_CANCEL (13). GetString(LOC_CANCEL, 3) returns "Annuleren".
     */
    private static String [] strLan14 = 
    {
        "Cancel",
        "Cancelar",
        "Abbrechen",
        "Annuleren",
        "Cancelar",
        "Cancelar",
        "Annuler",
        "Annuler"
    };
    /**
     * Row for LOC_COMPANY (14). Column 1 gives "Empresa" and column 6 gives "Compagnie".
     */
    private static String [] strLan15 = 
    {
        "Company",
        "Empresa",
        "Company",
        "Bedrijf",
        "Empresa",
        "Empresa",
        "Compagnie",
        "Compagnie"
    };
    /**
     * Row for LOC_CONTACT_ALREADY_EXISTS (15), a short phrase. The next row, key 16, holds the
     * longer sentence that adds the delete step.
     */
    private static String [] strLan16 = 
    {
        "Contact Already Exists",
        "Contato já existente",
        "Kontakt existiert bereits",
        "Contact bestaat al",
        "Contacto ya existe",
        "Contacto ya existe",
        "Contact existant",
        "Contact existant"
    };
    /**
     * Row for LOC_CONTACT_ALREADY_EXISTS_DEL (16). The Dutch entry at column 3 ends with a
     * trailing space.
     */
    private static String [] strLan17 = 
    {
        "contact already exists, delete existing contact to re-add",
        "Contato já existente. Delete o contato atual para substituí-lo",
        "Dieser Kontakt existiert bereits. Löschen Sie die Kontaktdaten um sie erneut hinzuzufügen.",
        "Contact bestaat al, verwijder het bestaande contact om opnieuw data toe te voegen. ",
        "Contacto ya existe, suprima el contacto existente para añadirlo otra vez",
        "Contacto ya existe, suprima el contacto existente para añadirlo otra vez",
        "Le contact existe deja, effacer le contact existant pour pouvoir reajouter",
        "Le contact existe deja, effacer le contact existant pour pouvoir reajouter"
    };
    /**
     * Row for LOC_CONTACTS (17). GetString(LOC_CONTACTS, 4) and GetString(LOC_CONTACTS, 5) both
     * return "Contactos".
     */
    private static String [] strLan18 = 
    {
        "Contacts",
        "Contatos",
        "Kontakte",
        "Contacten",
        "Contactos",
        "Contactos",
        "Contacts",
        "Contacts"
    };
    /**
     * Row for LOC_DAY_FRIDAY (18), the first of seven day rows. They run Friday, Monday, Saturday,
     * Sunday, Thursday, Tuesday, Wednesday, following the key names alphabetically.
     */
    private static String [] strLan19 = 
    {
        "Friday",
        "Sexta",
        "Freitag",
        "Vrijdag",
        "Viernes",
        "Viernes",
        "Vendredi",
        "Vendredi"
    };
    /**
     * Row for LOC_DAY_MONDAY (19). GetString(LOC_DAY_MONDAY, 2) returns "Montag". In this row,
     * column 0 is English, 1 Portuguese, 2 German, 3 Dutch, 4 and 5 Spanish, and 6 and 7 French.
     */
    private static String [] strLan20 = 
    {
        "Monday",
        "Segunda",
        "Montag",
        "Maandag",
        "Lunes",
        "Lunes",
        "Lundi",
        "Lundi"
    };
    /**
     * Row for LOC_DAY_SATURDAY (20). Saturday at 20 directly follows Monday at 19, so a day can't
     * be reached from another by adding an offset.
     */
    private static String [] strLan21 = 
    {
        "Saturday",
        "Sábado",
        "Samstag",
        "Zaterdag",
        "Sábado",
        "Sábado",
        "Samedi",
        "Samedi"
    };
    /**
     * Row for LOC_DAY_SUNDAY (21). Column 6 gives "Dimanche".
     */
    private static String [] strLan22 = 
    {
        "Sunday",
        "Domingo",
        "Sonntag",
        "Zondag",
        "Domingo",
        "Domingo",
        "Dimanche",
        "Dimanche"
    };
    /**
     * Row for LOC_DAY_THURSDAY (22). Column 3 gives "Donderdag".
     */
    private static String [] strLan23 = 
    {
        "Thursday",
        "Quinta",
        "Donnerstag",
        "Donderdag",
        "Jueves",
        "Jueves",
        "Jeudi",
        "Jeudi"
    };
    /**
     * Row for LOC_DAY_TUESDAY (23). In calendar order it falls between Monday (19) and Wednesday
     * (24), so callers must pick the key by name.
     */
    private static String [] strLan24 = 
    {
        "Tuesday",
        "Terça",
        "Dienstag",
        "Dinsdag",
        "Martes",
        "Martes",
        "Mardi",
        "Mardi"
    };
    /**
     * Row for LOC_DAY_WEDNESDAY (24), the last day row. The month rows don't follow it directly;
     * they start at 61.
     */
    private static String [] strLan25 = 
    {
        "Wednesday",
        "Quarta",
        "Mittwoch",
        "Woensdag",
        "Miércoles",
        "Miércoles",
        "Mercredi",
        "Mercredi"
    };
    /**
     * Row for LOC_DID_YOU_KNOW (25). Columns 2 and 3 hold the single word "Tip" instead of a
     * question.
     */
    private static String [] strLan26 = 
    {
        "Did you know?",
        "Você sabia?",
        "Tip",
        "Tip",
        "¿Sabe usted?",
        "¿Sabe usted?",
        "Saviez-vous?",
        "Saviez-vous?"
    };
    /**
     * Row for LOC_DONE (26). Columns 1 and 3 return "OK", the same text the LOC_OK row at 82
     * holds.
     */
    private static String [] strLan27 = 
    {
        "Done",
        "OK",
        "Fertig",
        "OK",
        "Completa",
        "Completa",
        "Fini",
        "Fini"
    };
    /**
     * Row for LOC_DOWNLOAD_ERROR (27). GetString(27, 6) returns "Erreur de téléchargement".
     */
    private static String [] strLan28 = 
    {
        "Download Error",
        "Falha no download",
        "Download Fehler",
        "Download Error",
        "Error con el download",
        "Error con el download",
        "Erreur de téléchargement",
        "Erreur de téléchargement"
    };
    /**
     * Row for LOC_DYK_ADD_TO_CALENDAR_STR (28), the first of six LOC_DYK_* keys at 28 to 33, whose
     * rows hold longer tip texts.
     */
    private static String [] strLan29 = 
    {
        "To add items here, select them from the session detail view.",
        "Para adicionar itens aqui, selecione-os na tela 'detalhamento'",
        "Fügen Sie Termine via der Veranstaltungdetailsansicht Ihrem Kalender hinzu",
        "Selecteer van de onderstaande sessies de gewenste items  om ze toe te voegen.",
        "Para añadir artículos aquí, escógalas en la sección 'detalles de la sesión'",
        "Para añadir artículos aquí, escógalas en la sección 'detalles de la sesión'",
        "Pour ajouter des éléments ici, les choisir dans la vue de détail session.",
        "Pour ajouter des éléments ici, les choisir dans la vue de détail session."
    };
    /**
     * Row for LOC_DYK_EMAIL_LIKES_STR (29). Column 0 names the More... tab and Email Notes, the
     * same words the LOC_MORE (73) and LOC_EMAIL_NOTES (37) rows hold in column 0.
     */
    private static String [] strLan30 = 
    {
        "Email your liked items by selecting Email Notes from the More... tab.",
        "Envie os itens selecionados por email, selecionando Enviar Anotações na opção Extras...",
        "Senden Sie markierte Posten via 'Email Notizen' im 'Mehr ...'-Tab.",
        "Stuur uw favorieten via 'Email Notes' onder de 'Meer' tab. ",
        "Mande por email sus objetos aficionados por selecionar 'Mande Notas' en la pestaña 'Extras...'",
        "Mande por email sus objetos aficionados por selecionar 'Mande Notas' en la pestaña 'Extras...'",
        "Email vos articles de choix en sélectionnant notes Email de la ... More tab.",
        "Email vos articles de choix en sélectionnant notes Email de la ... More tab."
    };
    /**
     * Row for LOC_DYK_EMAIL_NOTES_STR (30). In column 0 it differs from the previous row only by
     * naming notes instead of liked items.
     */
    private static String [] strLan31 = 
    {
        "Email your notes by selecting Email Notes from the More... tab.",
        "Envie suas anotações por email, selecionando Enviar Anotações na opção Extras...",
        "Senden Sie Notizen via 'Email Notizen' im 'Mehr ...'-Tab.",
        "Stuur uw aantekeningen via 'Email Notes' onder de 'Meer' tab. ",
        "Mande por email sus notas por selecionar 'Mande Notas' en la pestaña 'Extras...'",
        "Mande por email sus notas por selecionar 'Mande Notas' en la pestaña 'Extras...'",
        "Email vos notes en sélectionnant Email notes de la ... More tab.",
        "Email vos notes en sélectionnant Email notes de la ... More tab."
    };
    /**
     * Row for LOC_DYK_PRESS_SLIDE_LEFT_RIGHT (31). GetString(31, 2) returns the German sentence
     * about the left and right slide edges.
     */
    private static String [] strLan32 = 
    {
        "Press the left or right edges of the slide to move back or forward.",
        "Toque nas margens esquerda ou direita do slide para voltar ou avançar",
        "Wählen Sie den linken oder rechten Folienrand, um die letzte oder nächste Folie zu sehen.",
        "Kies de linker of rechter marge van de slidefunctie om terug of verder te gaan. ",
        "Toque los márgenes a la izquierda o a la derecha de la diapositiva para avanzar o volver atrás",
        "Toque los márgenes a la izquierda o a la derecha de la diapositiva para avanzar o volver atrás",
        "Appuyez sur le bord gauche ou droit de la diapositive pour avancer ou reculer.",
        "Appuyez sur le bord gauche ou droit de la diapositive pour avancer ou reculer."
    };
    /**
     * Row for LOC_DYK_PROGRAM_TOP_LEVEL_STR (32). The English text mentions Program on the tab
     * bar, which is the word the LOC_PROGRAM row (91) holds at column 0.
     */
    private static String [] strLan33 = 
    {
        "You can always go back to the top-level menu by pressing Program on the tab bar below.",
        "Para retornar ao menu principal, selecione Programação na barra de opções inferior.",
        "Der Programmtab bringt Sie zur Hauptansicht zurück.",
        "Kies de programmatoets om terug te keren naar het beginmenu. ",
        "Siempre se puede volver al menu principal por selecciona 'Programa' en la pestaña abajo",
        "Siempre se puede volver al menu principal por selecciona 'Programa' en la pestaña abajo",
        "Vous pouvez toujours retourner au menu du haut niveau en appuyant sur Program la barre des tab ci-dessous.",
        "Vous pouvez toujours retourner au menu du haut niveau en appuyant sur Program la barre des tab ci-dessous."
    };
    /**
     * Row for LOC_DYK_TWITTER_STR (33). Its column 0 entry is the longest of the six LOC_DYK_*
     * texts.
     */
    private static String [] strLan34 = 
    {
        "Twitter allows you to stay up-to-date with what's happening at the event. To send tweets, register at twitter.com and include",
        "Twitter mantém você atualizado com o que ocorre no evento. Para acessar, registre-se em twitter.com",
        "Twitter hält Sie über die Veranstaltung auf dem Laufenden. Melden Sie sich bei Twitter.com an, um selbst Tweets zu senden mit ",
        "Met behulp van Twitter blijft u op de hoogte van alle ontwikkelingen op het event. Om tweets te sturen kunt u zich registreren op twitter.com. ",
        "Twitter se permite mantenerse actualizado con lo que ocurre en el evento.  Para mandar tweets, registre en twitter.com y incluye",
        "Twitter se permite mantenerse actualizado con lo que ocurre en el evento.  Para mandar tweets, registre en twitter.com y incluye",
        "Twitter vous permet de rester à jour avec l'actualite. Pour envoyer des tweets, enregistrez vous  à l'adresse twitter.com et incluez",
        "Twitter vous permet de rester à jour avec l'actualite. Pour envoyer des tweets, enregistrez vous  à l'adresse twitter.com et incluez"
    };
    /**
     * Row for LOC_EDIT (34). Columns 1, 4 and 5 all hold "Editar".
     */
    private static String [] strLan35 = 
    {
        "Edit",
        "Editar",
        "Editieren",
        "Aanpassen",
        "Editar",
        "Editar",
        "Modifier",
        "Modifier"
    };
    /**
     * Row for LOC_EMAIL (35). All eight columns hold "Email", so the result doesn't depend on the
     * language column.
     */
    private static String [] strLan36 = 
    {
        "Email",
        "Email",
        "Email",
        "Email",
        "Email",
        "Email",
        "Email",
        "Email"
    };
    /**
     * Row for LOC_EMAIL_EVENT_NOTES (36). Column 1 matches the Portuguese entry of LOC_EMAIL_NOTES
     * (37), "Enviar anotações", so the two keys read the same in that column.
     */
    private static String [] strLan37 = 
    {
        "Email Event Notes",
        "Enviar anotações",
        "Veranstaltungsbericht Senden",
        "Email aantekeningen event",
        "Mande notas de evento",
        "Mande notas de evento",
        "Email notes de l'événement",
        "Email notes de l'événement"
    };
    /**
     * Row for LOC_EMAIL_NOTES (37). GetString(37, 2) returns "Email Notizen".
     */
    private static String [] strLan38 = 
    {
        "Email Notes",
        "Enviar anotações",
        "Email Notizen",
        "Email aantekeningen",
        "Mande notas por email",
        "Mande notas por email",
        "Email Notes",
        "Email Notes"
    };
    /**
     * Row for LOC_EMAIL_NOTES_DESCRIPTION (38), the longer sentence next to the LOC_EMAIL_NOTES
     * row. Column 4 begins "Mande por email".
     */
    private static String [] strLan39 = 
    {
        "Email a record of your notes and liked items to yourself or a colleague.",
        "Envie por email anotações e itens selecionados, para si mesmo ou para um amigo",
        "Senden Sie einen Bericht aller Notizen und markierten Posten an sich selbst oder Ihre Kollegen und Freunde.",
        "Stuur een bericht met uw aantekeningen en favoriete items naar uzelf of een collega.",
        "Mande por email una copía de sus notas y objectos aficionados para si mismo o para un colega",
        "Mande por email una copía de sus notas y objectos aficionados para si mismo o para un colega",
        "Email un dossier de vos notes et articles de votre choix a vous ou un collègue.",
        "Email un dossier de vos notes et articles de votre choix a vous ou un collègue."
    };
    /**
     * Row for LOC_ENTER (39). Columns 0, 2 and 3 hold "Enter".
     */
    private static String [] strLan40 = 
    {
        "Enter",
        "Incluir",
        "Enter",
        "Enter",
        "Entrar",
        "Entrar",
        "Entrez",
        "Entrez"
    };
    /**
     * Row for LOC_ENTER_NOTE (40). Column 6 gives "Entrez Note".
     */
    private static String [] strLan41 = 
    {
        "Enter Note",
        "Incluir anotações",
        "Notizen eintragen",
        "Aantekeningen toevoegen",
        "Incluir notas",
        "Incluir notas",
        "Entrez Note",
        "Entrez Note"
    };
    /**
     * Row for LOC_ERROR (41). GetString(41, 3) returns "Fout".
     */
    private static String [] strLan42 = 
    {
        "Error",
        "Erro",
        "Fehler",
        "Fout",
        "Error",
        "Error",
        "Erreur",
        "Erreur"
    };
    /**
     * Row for LOC_NORBERA_REPORT (42). It sits between LOC_ERROR and LOC_EXHIBITOR, and as with
     * every key, its value and not its name decides which row it reads.
     */
    private static String [] strLan43 = 
    {
        "NorbeRa Report",
        "Anotações",
        "NorbeRa Bericht",
        "NorbeRa Bericht",
        "Informe de NorbeRa",
        "Informe de NorbeRa",
        "Rapport de NorbeRa",
        "Rapport de NorbeRa"
    };
    /**
     * Row for LOC_EXHIBITOR (43). The Spanish columns write "Expositor(a)", with the ending in
     * parentheses.
     */
    private static String [] strLan44 = 
    {
        "Exhibitor",
        "Expositor",
        "Aussteller",
        "Exposant",
        "Expositor(a)",
        "Expositor(a)",
        "Exposant",
        "Exposant"
    };
    /**
     * Row for LOC_EXHIBITOR_NOTES (44). Column 2 gives "Ausstellernotizen".
     */
    private static String [] strLan45 = 
    {
        "Exhibitor Notes",
        "Anotações sobre expositores",
        "Ausstellernotizen",
        "Aantekeningen Exposant",
        "Notas sobre expositor(a)",
        "Notas sobre expositor(a)",
        "Notes de Exposant",
        "Notes de Exposant"
    };
    /**
     * Row for LOC_EXHIBITORS (45). Columns 2 and 3 match the singular LOC_EXHIBITOR row at 43
     * ("Aussteller", "Exposant"), so in those columns both keys return the same string.
     */
    private static String [] strLan46 = 
    {
        "Exhibitors",
        "Expositores",
        "Aussteller",
        "Exposant",
        "Expositores",
        "Expositores",
        "Exposants",
        "Exposants"
    };
    /**
     * Row for LOC_EXPO (46). Column 1 gives "Exposição" and column 4 gives "Exposición".
     */
    private static String [] strLan47 = 
    {
        "Expo",
        "Exposição",
        "Expo",
        "Expo",
        "Exposición",
        "Exposición",
        "Expo",
        "Expo"
    };
    /**
     * Row for LOC_FAILED_TO_DECODE (47). The Dutch entry at column 3 ends with a trailing space.
     */
    private static String [] strLan48 = 
    {
        "Failed to Decode",
        "Falha ao decodificar",
        "Entschlüsselungsfehler",
        "Decoderen mislukt ",
        "Falta de descodificar",
        "Falta de descodificar",
        "Echec de Décode",
        "Echec de Décode"
    };
    /**
     * Row for LOC_FEEDBACK (48). Columns 0 to 3 all hold "Feedback".
     */
    private static String [] strLan49 = 
    {
        "Feedback",
        "Feedback",
        "Feedback",
        "Feedback",
        "Retroalimentación",
        "Retroalimentación",
        "Commentaires",
        "Commentaires"
    };
    /**
     * Row for LOC_INCLUDE_EXHIBITORS (49), the first of four LOC_INCLUDE_* rows at 49 to 52, for
     * exhibitors, sessions, slides and speakers.
     */
    private static String [] strLan50 = 
    {
        "Include Exhibitors",
        "Incluir Expositores",
        "Mit Ausstellernotizen",
        "Inclusief exposanten",
        "Incluye expositores",
        "Incluye expositores",
        "Inclure les Exposants",
        "Inclure les Exposants"
    };
    /**
     * Row for LOC_INCLUDE_SESSIONS (50). Column 2 gives "Mit Vortragnotizen".
     */
    private static String [] strLan51 = 
    {
        "Include Sessions",
        "Incluir Eventos",
        "Mit Vortragnotizen",
        "Voeg sessie toe",
        "Incluye sesiones",
        "Incluye sesiones",
        "Inclure les Sessions",
        "Inclure les Sessions"
    };
    /**
     * Row for LOC_INCLUDE_SLIDES (51). Column 6 gives "Inclure les Diapositives".
     */
    private static String [] strLan52 = 
    {
        "Include Slides",
        "Incluir Apresentações",
        "Mit Foliennotizen",
        "Voeg slides toe",
        "Incluye diapositivas",
        "Incluye diapositivas",
        "Inclure les Diapositives",
        "Inclure les Diapositives"
    };
    /**
     * Row for LOC_INCLUDE_SPEAKERS (52), the last of the four include rows. Column 4 gives
     * "Incluye ponentes".
     */
    private static String [] strLan53 = 
    {
        "Include Speakers",
        "Incluir Palestrantes",
        "Mit Rednernotizen",
        "Voeg spreker toe",
        "Incluye ponentes",
        "Incluye ponentes",
        "Inclure des Orateurs",
        "Inclure des Orateurs"
    };
    /**
     * Row for LOC_INFO (53). Columns 0, 2 and 3 hold "Info", while column 6 holds "Infos".
     */
    private static String [] strLan54 = 
    {
        "Info",
        "Informações",
        "Info",
        "Info",
        "Información",
        "Información",
        "Infos",
        "Infos"
    };
    /**
     * Row for LOC_INTERNET_ERROR (54). GetString(54, 1) returns "Erro de conexão".
     */
    private static String [] strLan55 = 
    {
        "Internet Error",
        "Erro de conexão",
        "Internetfehler",
        "Internet error",
        "Error de Internet",
        "Error de Internet",
        "Erreur d'Internet",
        "Erreur d'Internet"
    };
    /**
     * Row for LOC_INTERNET_UNAVAILABLE_RECONNECT (55). The German entry at column 2 ends with a
     * trailing space.
     */
    private static String [] strLan56 = 
    {
        "Internet unavailable, please reconnect and try again",
        "Internet não disponível. Reconecte-se e tente novamente.",
        "Internet nicht verfügbar. ",
        "Internet niet beschikbaar, probeert u het later nogmaals",
        "Internet no disponible, conecte de nuevo",
        "Internet no disponible, conecte de nuevo",
        "Internet indisponible, s'il vous plaît se reconnecter et essayer de nouveau",
        "Internet indisponible, s'il vous plaît se reconnecter et essayer de nouveau"
    };
    /**
     * Row for LOC_LIBRARY (56). Column 1 holds "Arquivos", the same Portuguese text as LOC_MEDIA
     * at 59.
     */
    private static String [] strLan57 = 
    {
        "Library",
        "Arquivos",
        "Archiv",
        "Archief",
        "Archivo",
        "Archivo",
        "Bibliotheque",
        "Bibliotheque"
    };
    /**
     * Row for LOC_MAP (57), the singular. LOC_MAPS at 58 holds the plural.
     */
    private static String [] strLan58 = 
    {
        "Map",
        "Mapa",
        "Plan",
        "Plattegrond",
        "Plano",
        "Plano",
        "Carte",
        "Carte"
    };
    /**
     * Row for LOC_MAPS (58). GetString(58, 4) returns "Planos".
     */
    private static String [] strLan59 = 
    {
        "Maps",
        "Mapas",
        "Karten",
        "Kaarten",
        "Planos",
        "Planos",
        "Cartes",
        "Cartes"
    };
    /**
     * Row for LOC_MEDIA (59). Columns 0 and 3 to 5 hold "Media", while columns 6 and 7 hold
     * "Média".
     */
    private static String [] strLan60 = 
    {
        "Media",
        "Arquivos",
        "Medien",
        "Media",
        "Media",
        "Media",
        "Média",
        "Média"
    };
    /**
     * Row for LOC_MEMBERS (60). Column 3 gives "Leden".
     */
    private static String [] strLan61 = 
    {
        "Members",
        "Membros",
        "Mitglieder",
        "Leden",
        "Miembros",
        "Miembros",
        "Membres",
        "Membres"
    };
    /**
     * Row for LOC_MONTH_APR (61), the first of twelve month rows at 61 to 72, ordered by key name
     * from April to September. Columns 0 to 5 hold short forms, while the French columns hold full
     * names such as "Avril".
     */
    private static String [] strLan62 = 
    {
        "Apr",
        "abr",
        "Apr",
        "Apr",
        "abr",
        "abr",
        "Avril",
        "Avril"
    };
    /**
     * Row for LOC_MONTH_AUG (62). It comes right after April at 61, which shows that the month
     * keys don't follow calendar order.
     */
    private static String [] strLan63 = 
    {
        "Aug",
        "ago",
        "Aug",
        "Aug",
        "ago",
        "ago",
        "Août",
        "Août"
    };
    /**
     * Row for LOC_MONTH_DEC (63). GetString(63, 2) returns "Dez" and column 6 gives "Décembre".
     */
    private static String [] strLan64 = 
    {
        "Dec",
        "dez",
        "Dez",
        "Dec",
        "dic",
        "dic",
        "Décembre",
        "Décembre"
    };
    /**
     * Row for LOC_MONTH_FEB (64). Columns 1 and 4 are lowercase ("fev", "feb"), while column 0 is
     * "Feb".
     */
    private static String [] strLan65 = 
    {
        "Feb",
        "fev",
        "Feb",
        "Feb",
        "feb",
        "feb",
        "Février",
        "Février"
    };
    /**
     * Row for LOC_MONTH_JAN (65). January sits at 65, so a month number m can't be turned into a
     * key as 60 + m.
     */
    private static String [] strLan66 = 
    {
        "Jan",
        "jan",
        "Jan",
        "Jan",
        "ene",
        "ene",
        "Janvier",
        "Janvier"
    };
    /**
     * Row for LOC_MONTH_JUL (66). Column 6 gives "Juillet".
     */
    private static String [] strLan67 = 
    {
        "Jul",
        "jul",
        "Jul",
        "Jul",
        "jul",
        "jul",
        "Juillet",
        "Juillet"
    };
    /**
     * Row for LOC_MONTH_JUN (67). Columns 1 to 5 hold "jun" or "Jun".
     */
    private static String [] strLan68 = 
    {
        "Jun",
        "jun",
        "Jun",
        "Jun",
        "jun",
        "jun",
        "Juin",
        "Juin"
    };
    /**
     * Row for LOC_MONTH_MAR (68). Column 2 gives "Mär", with an umlaut.
     */
    private static String [] strLan69 = 
    {
        "Mar",
        "mar",
        "Mär",
        "Mar",
        "mar",
        "mar",
        "Mars",
        "Mars"
    };
    /**
     * Row for LOC_MONTH_MAY (69). Column 3 gives "Mei" and column 1 gives "mai".
     */
    private static String [] strLan70 = 
    {
        "May",
        "mai",
        "Mai",
        "Mei",
        "may",
        "may",
        "Mai",
        "Mai"
    };
    /**
     * Row for LOC_MONTH_NOV (70). Column 6 gives "Novembre".
     */
    private static String [] strLan71 = 
    {
        "Nov",
        "nov",
        "Nov",
        "Nov",
        "nov",
        "nov",
        "Novembre",
        "Novembre"
    };
    /**
     * Row for LOC_MONTH_OCT (71). Column 1 gives "out" and column 2 gives "Okt".
     */
    private static String [] strLan72 = 
    {
        "Oct",
        "out",
        "Okt",
        "Okt",
        "oct",
        "oct",
        "Octobre",
        "Octobre"
    };
    /**
     * Row for LOC_MONTH_SEP (72), the last month row. Column 1 gives "set".
     */
    private static String [] strLan73 = 
    {
        "Sep",
        "set",
        "Sep",
        "Sep",
        "sep",
        "sep",
        "Septembre",
        "Septembre"
    };
    /**
     * Row for LOC_MORE (73). The Portuguese and Spanish columns hold "Extras", and the French
     * columns hold "Plus".
     */
    private static String [] strLan74 = 
    {
        "More",
        "Extras",
        "Mehr",
        "Meer",
        "Extras",
        "Extras",
        "Plus",
        "Plus"
    };
    /**
     * Row for LOC_NETWORK_NOT_AVAILABLE (74). GetString(74, 2) returns "Keine Internetverbindung".
     */
    private static String [] strLan75 = 
    {
        "Network not available",
        "Rede não disponível",
        "Keine Internetverbindung",
        "Geen netwerk beschikbaar",
        "Red no disponible",
        "Red no disponible",
        "Réseau non disponible",
        "Réseau non disponible"
    };
    /**
     * Row for LOC_NO_CONTACT_TO_SHARE (75). Column 6 gives "Aucun contact à partager".
     */
    private static String [] strLan76 = 
    {
        "No contact to share",
        "Nenhum contato a compartilhar",
        "Keine Kontaktdaten gespeichert",
        "Geen contacten om te delen",
        "No hay contacto para compartir",
        "No hay contacto para compartir",
        "Aucun contact à partager",
        "Aucun contact à partager"
    };
    /**
     * Row for LOC_NO_DESCRIPTION (76). Column 2 gives "Keine Beschreibung.", including the period.
     */
    private static String [] strLan77 = 
    {
        "No description for this item.",
        "Item sem descrição",
        "Keine Beschreibung.",
        "Geen omschrijving voor dit item",
        "No existe una descripción de este objeto.",
        "No existe una descripción de este objeto.",
        "Pas de description pour cet article.",
        "Pas de description pour cet article."
    };
    /**
     * Row for LOC_NO_RESULTS (77). Column 1 holds "Item não encontrado", the same Portuguese text
     * as LOC_NO_SEARCH_RESULTS (78) and LOC_NOT_FOUND (166).
     */
    private static String [] strLan78 = 
    {
        "No Results",
        "Item não encontrado",
        "Keine Ergebnisse",
        "Geen resultaten",
        "No resultos",
        "No resultos",
        "Aucun résultat",
        "Aucun résultat"
    };
    /**
     * Row for LOC_NO_SEARCH_RESULTS (78). Column 3 gives "Geen zoek resultaten".
     */
    private static String [] strLan79 = 
    {
        "No Search Results",
        "Item não encontrado",
        "Keine Suchergebnisse",
        "Geen zoek resultaten",
        "No resultos econtrada",
        "No resultos econtrada",
        "Aucun Résultats de Recherche",
        "Aucun Résultats de Recherche"
    };
    /**
     * Row for LOC_NO_SESSION (79). Column 2 gives "Keine Veranstaltungen".
     */
    private static String [] strLan80 = 
    {
        "No Session",
        "Sem eventos",
        "Keine Veranstaltungen",
        "Geen sessie",
        "No sesión",
        "No sesión",
        "Pas de Session",
        "Pas de Session"
    };
    /**
     * Row for LOC_NO_TWEETS_FOUND (80). GetString(80, 0) returns "No Twitter messages found."
     */
    private static String [] strLan81 = 
    {
        "No Twitter messages found.",
        "Não foram encontradas mensagens do Twitter",
        "Keine Tweets gefunden.",
        "Geen Tweets gevonden",
        "No mensajes encontradas de Twitter",
        "No mensajes encontradas de Twitter",
        "Pas de messages Twitter trouvés.",
        "Pas de messages Twitter trouvés."
    };
    /**
     * Row for LOC_NOW (81). Column 6 gives "Maintenant".
     */
    private static String [] strLan82 = 
    {
        "Now",
        "Agora",
        "Jetzt",
        "Nu",
        "Ahora",
        "Ahora",
        "Maintenant",
        "Maintenant"
    };
    /**
     * Row for LOC_OK (82). All eight columns hold "OK", so GetString(LOC_OK, lang) returns the
     * same text for every lang from 0 to 7.
     */
    private static String [] strLan83 = 
    {
        "OK",
        "OK",
        "OK",
        "OK",
        "OK",
        "OK",
        "OK",
        "OK"
    };
    /**
     * Row for LOC_PAPER (83). Columns 2 and 3 give "Artikel", the same as LOC_ARTICLES (5) in
     * those columns.
     */
    private static String [] strLan84 = 
    {
        "Paper",
        "Artigo",
        "Artikel",
        "Artikel",
        "Artículo",
        "Artículo",
        "Papier",
        "Papier"
    };
    /**
     * Row for LOC_PAPERS (84). Column 3 gives "Document".
     */
    private static String [] strLan85 = 
    {
        "Papers",
        "Artigos",
        "Dokumente",
        "Document",
        "Artículos",
        "Artículos",
        "Documents",
        "Documents"
    };
    /**
     * Row for LOC_PASSWORD (85). The German entry ends with a trailing space, and columns 0, 4, 5,
     * 6 and 7 start with a lowercase letter.
     */
    private static String [] strLan86 = 
    {
        "password",
        "Senha",
        "Kennwort ",
        "Wachtwoord",
        "contraseña",
        "contraseña",
        "mot de passe",
        "mot de passe"
    };
    /**
     * Row for LOC_PLEASE_ADD_CONTACT_INFO (86). The Dutch entry at column 3 ends with a trailing
     * space.
     */
    private static String [] strLan87 = 
    {
        "Please add your contact information to share.",
        "Adicione a informação do contato a compartilhar",
        "Bitte geben Sie Ihre Daten ein, um Visitenkarten zu tauschen.",
        "Voeg de contact informatie toe die u wilt delen. ",
        "Por favor, añade su información para compartirla",
        "Por favor, añade su información para compartirla",
        "S'il vous plaît ajoutez votre information de contact à partager.",
        "S'il vous plaît ajoutez votre information de contact à partager."
    };
    /**
     * Row for LOC_PLEASE_CHECK_USERNAME (87). Column 1 gives "Verifique usuário e senha, e tente
     * novamente."
     */
    private static String [] strLan88 = 
    {
        "Please check your username and password and try again.",
        "Verifique usuário e senha, e tente novamente.",
        "Bitte Benutzernamen und Passwort neu eingeben.",
        "Controleer uw gebruikersnaam en wachtwoord en probeer opnieuw.",
        "Verifique su usuario y contraseña y intente otra vez",
        "Verifique su usuario y contraseña y intente otra vez",
        "S'il vous plaît vérifiez votre nom d'utilisateur et mot de passe et réessayez.",
        "S'il vous plaît vérifiez votre nom d'utilisateur et mot de passe et réessayez."
    };
    /**
     * Row for LOC_PLEASE_WAIT_GATHER_TWEETS (88). Column 3 gives "Een moment a.u.b. uw tweets
     * worden verzameld."
     */
    private static String [] strLan89 = 
    {
        "Please wait one moment while we gather some Tweets.",
        "Por favor aguarde enquanto selecionamos Tweets",
        "Bitte warten Sie einen Augenblick während wir Tweets sammeln.",
        "Een moment a.u.b. uw tweets worden verzameld.",
        "Por favor espere un momento mientras que coleccionamos unos tweets",
        "Por favor espere un momento mientras que coleccionamos unos tweets",
        "Veuillez attendre un moment pendant que nous cherchons quelques tweets.",
        "Veuillez attendre un moment pendant que nous cherchons quelques tweets."
    };
    /**
     * Row for LOC_POPULAR (89). Columns 0, 1, 2, 4 and 5 hold "Popular", and column 3 holds
     * "Populair".
     */
    private static String [] strLan90 = 
    {
        "Popular",
        "Popular",
        "Popular",
        "Populair",
        "Popular",
        "Popular",
        "Populaire",
        "Populaire"
    };
    /**
     * Row for LOC_PRESENTER (90). Column 2 holds "Redner", the same as LOC_SPEAKER (113) and
     * LOC_SPEAKERS (115) in that column.
     */
    private static String [] strLan91 = 
    {
        "Presenter",
        "Apresentador",
        "Redner",
        "Spreker",
        "Presentador(a)",
        "Presentador(a)",
        "Présentateur",
        "Présentateur"
    };
    /**
     * Row for LOC_PROGRAM (91). GetString(91, 1) returns "Programação".
     */
    private static String [] strLan92 = 
    {
        "Program",
        "Programação",
        "Programm",
        "Programma",
        "Programa",
        "Programa",
        "Programme",
        "Programme"
    };
    /**
     * Row for LOC_PROGRAM_UPDATED (92). Column 6 gives "Programme mis à jour".
     */
    private static String [] strLan93 = 
    {
        "Program updated",
        "Programa atualizado",
        "Programm wurde aktualisiert",
        "Programma is geactualiseerd",
        "Programa actualizado",
        "Programa actualizado",
        "Programme mis à jour",
        "Programme mis à jour"
    };
    /**
     * Row for LOC_PURCHASE_TICKETS (93). Column 2 gives "Tickets kaufen".
     */
    private static String [] strLan94 = 
    {
        "Purchase tickets",
        "Comprar entradas",
        "Tickets kaufen",
        "Tickets kopen",
        "Comprar entradas",
        "Comprar entradas",
        "Achetez des billets",
        "Achetez des billets"
    };
    /**
     * Row for LOC_RECEIVE (94). Column 3 gives "Ontvangen".
     */
    private static String [] strLan95 = 
    {
        "Receive",
        "Receber",
        "Empfangen",
        "Ontvangen",
        "Recibir",
        "Recibir",
        "Recevoir",
        "Recevoir"
    };
    /**
     * Row for LOC_REPORT (95). The Spanish columns give "Informe".
     */
    private static String [] strLan96 = 
    {
        "Report",
        "Relatório",
        "Bericht",
        "Verslag",
        "Informe",
        "Informe",
        "Rapport",
        "Rapport"
    };
    /**
     * Row for LOC_REPORT_CREATED_WITH (96). No entry ends with a space, so any text placed after
     * it needs its own leading space.
     */
    private static String [] strLan97 = 
    {
        "Report created with",
        "Relatório criado com",
        "Bericht gestaltet mit",
        "Verslag gemaakt met",
        "Informe creado con",
        "Informe creado con",
        "Rapport créé avec",
        "Rapport créé avec"
    };
    /**
     * Row for LOC_SAVE (97). GetString(97, 6) returns "Sauvegarder".
     */
    private static String [] strLan98 = 
    {
        "Save",
        "Salvar",
        "Speichern",
        "Opslaan",
        "Guardar",
        "Guardar",
        "Sauvegarder",
        "Sauvegarder"
    };
    /**
     * Row for LOC_SCHEDULE (98). Columns 4 and 5 hold "Programa", the same Spanish text as
     * LOC_PROGRAM (91). Columns 6 and 7 hold "Calendrier", the same French text as LOC_CALENDAR
     * (12).
     */
    private static String [] strLan99 = 
    {
        "Schedule",
        "Agenda",
        "Planer",
        "Schema",
        "Programa",
        "Programa",
        "Calendrier",
        "Calendrier"
    };
    /**
     * Row for LOC_SCHEDULE_EMPTY (99). Column 4 gives "¡Su agenda es vacía!"
     */
    private static String [] strLan100 = 
    {
        "Your schedule is empty!",
        "Sua agenda está vazia!",
        "Ihr Zeitplaner ist leer!",
        "Uw agenda is leeg!",
        "¡Su agenda es vacía!",
        "¡Su agenda es vacía!",
        "Votre calendrier est vide!",
        "Votre calendrier est vide!"
    };
    /**
     * Row for LOC_SCHEDULE_UPDATED (100). Column 0 reads "Data updated".
     */
    private static String [] strLan101 = 
    {
        "Data updated",
        "Programação atualizada",
        "Programm aktualisiert",
        "Schema is updated",
        "Programa actualizado",
        "Programa actualizado",
        "Informations mises à jour",
        "Informations mises à jour"
    };
    /**
     * Row for LOC_SCHEDULED_SESSION (101). Every entry ends with a colon.
     */
    private static String [] strLan102 = 
    {
        "Your Scheduled Session:",
        "Seus compromissos agendados:",
        "Geplante Veranstaltungen:",
        "Uw ingeplande sessies:",
        "Sus sesiones previstos:",
        "Sus sesiones previstos:",
        "Vos rendez vous prevus:",
        "Vos rendez vous prevus:"
    };
    /**
     * Row for LOC_SEARCH (102). GetString(102, 3) returns "Zoeken".
     */
    private static String [] strLan103 = 
    {
        "Search",
        "Localizar",
        "Suche",
        "Zoeken",
        "Buscar",
        "Buscar",
        "Rechercher",
        "Rechercher"
    };
    /**
     * Row for LOC_SEARCHING (103). The German entry ends in " ..." and the Dutch entry ends with a
     * trailing space.
     */
    private static String [] strLan104 = 
    {
        "Searching",
        "Procurando",
        "Suchen ...",
        "Zoekt ",
        "Buscando",
        "Buscando",
        "Recherchant",
        "Recherchant"
    };
    /**
     * Row for LOC_SEND (104). Column 6 gives "Envoi".
     */
    private static String [] strLan105 = 
    {
        "Send",
        "Enviar",
        "Senden",
        "Zenden",
        "Enviar",
        "Enviar",
        "Envoi",
        "Envoi"
    };
    /**
     * Row for LOC_SESSION (105). The Dutch entry "Sessie " carries a trailing space.
     */
    private static String [] strLan106 = 
    {
        "Session",
        "Evento",
        "Vortrag",
        "Sessie ",
        "Sesión",
        "Sesión",
        "Session",
        "Session"
    };
    /**
     * Row for LOC_SESSION_NOTES (106). Column 2 gives "Vortragsnotizen".
     */
    private static String [] strLan107 = 
    {
        "Session Notes",
        "Anotações sobre Evento",
        "Vortragsnotizen",
        "Sessie Notities",
        "Notas sobre sesión",
        "Notas sobre sesión",
        "Notes de Session",
        "Notes de Session"
    };
    /**
     * Row for LOC_SESSIONS (107). GetString(107, 1) returns "Eventos".
     */
    private static String [] strLan108 = 
    {
        "Sessions",
        "Eventos",
        "Vorträge",
        "Sessies",
        "Sesiones",
        "Sesiones",
        "Sessions",
        "Sessions"
    };
    /**
     * Row for LOC_SETTINGS (108). Column 6 gives "Paramètres".
     */
    private static String [] strLan109 = 
    {
        "Settings",
        "Configurações",
        "Einstellungen",
        "Instellingen",
        "Configuraciones",
        "Configuraciones",
        "Paramètres",
        "Paramètres"
    };
    /**
     * Row for LOC_SHARE (109). Column 6 gives "Partage".
     */
    private static String [] strLan110 = 
    {
        "Share",
        "Compartilhe",
        "Share",
        "Share",
        "Compartir",
        "Compartir",
        "Partage",
        "Partage"
    };
    /**
     * Row for LOC_SLIDE_NOTES (110). Column 2 gives "Foliennotizen".
     */
    private static String [] strLan111 = 
    {
        "Slide Notes",
        "Anotações sobre Apresentação",
        "Foliennotizen",
        "Slide Notities",
        "Notas sobre diapositiva",
        "Notas sobre diapositiva",
        "Notes des Slides",
        "Notes des Slides"
    };
    /**
     * Row for LOC_SLIDES (111). Column 4 gives "Diapositivas".
     */
    private static String [] strLan112 = 
    {
        "Slides",
        "Apresentações",
        "Folien",
        "Slides",
        "Diapositivas",
        "Diapositivas",
        "Slides",
        "Slides"
    };
    /**
     * Row for LOC_SOME_FEATURES_NOT_PRESENT (112). The Dutch entry at column 3 ends with a space.
     */
    private static String [] strLan113 = 
    {
        "Some features of this application may not be present.",
        "Algumas funcionalidades deste programa podem não estar disponíveis.",
        "Einige Funktionen sind nicht verfügbar.",
        "Sommige functies van deze app. zijn mogelijk niet beschikbaar. ",
        "Algunas funciones de esta aplicación pudiera no estar disponible",
        "Algunas funciones de esta aplicación pudiera no estar disponible",
        "Certaines fonctions de cette application ne sont pas accessibles.",
        "Certaines fonctions de cette application ne sont pas accessibles."
    };
    /**
     * Row for LOC_SPEAKER (113). Column 6 gives "Conférencier".
     */
    private static String [] strLan114 = 
    {
        "Speaker",
        "Palestrante",
        "Redner",
        "Spreker",
        "Ponente",
        "Ponente",
        "Conférencier",
        "Conférencier"
    };
    /**
     * Row for LOC_SPEAKER_NOTES (114). Column 1 gives "Anotações sobre Palestrante".
     */
    private static String [] strLan115 = 
    {
        "Speaker Notes",
        "Anotações sobre Palestrante",
        "Rednernotizen",
        "Spreker Notities",
        "Notas sobre ponente",
        "Notas sobre ponente",
        "Notes du conférencier",
        "Notes du conférencier"
    };
    /**
     * Row for LOC_SPEAKERS (115). The Spanish columns hold "Ponente", the same text as the
     * singular row at 113. The Dutch entry "Sprekers " has a trailing space.
     */
    private static String [] strLan116 = 
    {
        "Speakers",
        "Palestrantes",
        "Redner",
        "Sprekers ",
        "Ponente",
        "Ponente",
        "Conférenciers",
        "Conférenciers"
    };
    /**
     * Row for LOC_SUBMIT (116). Columns 1, 4 and 5 hold "Enviar", the same text LOC_SEND (104)
     * holds in those columns.
     */
    private static String [] strLan117 = 
    {
        "Submit",
        "Enviar",
        "Senden",
        "Versturen",
        "Enviar",
        "Enviar",
        "Envoyer",
        "Envoyer"
    };
    /**
     * Row for LOC_THUMBSUP (117). Columns 2 and 3 hold "Stern" and "Ster", and columns 6 and 7
     * hold "OK".
     */
    private static String [] strLan118 = 
    {
        "Thumbs up",
        "Gostei!",
        "Stern",
        "Ster",
        "Luz verde",
        "Luz verde",
        "OK",
        "OK"
    };
    /**
     * Row for LOC_TWEET_FAILED (118). The Dutch entry at column 3 ends with a trailing space.
     */
    private static String [] strLan119 = 
    {
        "Tweet Failed, check username/password in settings.",
        "Falha no envio do tweet. Verifique usuário/senha em Extras, Informações, Configurações",
        "Tweet erfolglos. Bitte Benutzername/Passwort unter 'Settings' prüfen.",
        "Tweet mislukt, controleer a.u.b. uw gebruikersnaam en wachtwoord onder instellingen. ",
        "Falta de enviar tweet, verifique su usuario y contraseña en las configuraciones",
        "Falta de enviar tweet, verifique su usuario y contraseña en las configuraciones",
        "Tweet a échoué, vérifiez votre nom d'utilisateur / mot de passe dans les paramètres.",
        "Tweet a échoué, vérifiez votre nom d'utilisateur / mot de passe dans les paramètres."
    };
    /**
     * Row for LOC_TWEET_SENT (119), the short form. LOC_TWEET_SUCCESSFULLY (120) holds the full
     * sentence.
     */
    private static String [] strLan120 = 
    {
        "Tweet sent!",
        "Tweet enviado!",
        "Tweet gesendet.",
        "Tweet verzonden",
        "¡Tweet enviado!",
        "¡Tweet enviado!",
        "Tweet envoyé!",
        "Tweet envoyé!"
    };
    /**
     * Row for LOC_TWEET_SUCCESSFULLY (120). Column 6 gives "Le tweet a été envoyé avec succès."
     */
    private static String [] strLan121 = 
    {
        "The tweet was successfully sent.",
        "Tweet enviado com sucesso.",
        "Tweet wurde erfolgreich gesendet.",
        "Tweet is succesvol verzonden",
        "Tweet enviado con éxito",
        "Tweet enviado con éxito",
        "Le tweet a été envoyé avec succès.",
        "Le tweet a été envoyé avec succès."
    };
    /**
     * Row for LOC_TWITTER (121). Every column holds "Twitter", so the language setting has no
     * effect on this key.
     */
    private static String [] strLan122 = 
    {
        "Twitter",
        "Twitter",
        "Twitter",
        "Twitter",
        "Twitter",
        "Twitter",
        "Twitter",
        "Twitter"
    };
    /**
     * Row for LOC_TWITTER_DOWN (122). Column 2 holds the same German sentence as
     * LOC_TWITTER_OVERLOADED (125), so both keys return one text in that column.
     */
    private static String [] strLan123 = 
    {
        "Twitter is down, please wait a few seconds and try again.",
        "Sem conexão com Twitter. Aguarde um instante e tente novamente.",
        "Twitter ist nicht verfügbar. Bitte probieren Sie es später.",
        "Twitter is momenteel niet beschikbaar. Probeert u het later nog een keer. ",
        "Twitter no está disponible, espere un momento y intente otra vez",
        "Twitter no está disponible, espere un momento y intente otra vez",
        "Twitter ne fonctionne plus, veuillez patienter quelques secondes et essayez à nouveau.",
        "Twitter ne fonctionne plus, veuillez patienter quelques secondes et essayez à nouveau."
    };
    /**
     * Row for LOC_TWITTER_ERROR (123). Column 2 gives "Twitterfehler".
     */
    private static String [] strLan124 = 
    {
        "Twitter Error",
        "Erro no Twitter",
        "Twitterfehler",
        "Twitter Error",
        "Error de Twitter",
        "Error de Twitter",
        "Twitter erreur",
        "Twitter erreur"
    };
    /**
     * Row for LOC_TWITTER_FEED (124). Column 1 alone differs, with "Tweets do evento"; the other
     * seven columns hold "Twitter Feed".
     */
    private static String [] strLan125 = 
    {
        "Twitter Feed",
        "Tweets do evento",
        "Twitter Feed",
        "Twitter Feed",
        "Twitter Feed",
        "Twitter Feed",
        "Twitter Feed",
        "Twitter Feed"
    };
    /**
     * Row for LOC_TWITTER_OVERLOADED (125). The Dutch entry at column 3 ends with a trailing
     * space.
     */
    private static String [] strLan126 = 
    {
        "Twitter is overloaded, please wait a few seconds and try again.",
        "Twitter sobrecarregado. Aguarde um instante e tente novamente.",
        "Twitter ist nicht verfügbar. Bitte probieren Sie es später.",
        "Twitter is overbelast, probeert u het later nog een keer. ",
        "Twitter está sobrecargado, espere un momento y intente otra vez",
        "Twitter está sobrecargado, espere un momento y intente otra vez",
        "Twitter est surchargé, veuillez patienter quelques secondes et essayez à nouveau.",
        "Twitter est surchargé, veuillez patienter quelques secondes et essayez à nouveau."
    };
    /**
     * Row for LOC_TWITTER_SETTINGS (126). Column 6 gives "Twitter préférences".
     */
    private static String [] strLan127 = 
    {
        "Twitter Settings",
        "Configurações do Twitter",
        "Twitter Einstellungen",
        "Twitter instellingen",
        "Configuraciones de Twitter",
        "Configuraciones de Twitter",
        "Twitter préférences",
        "Twitter préférences"
    };
    /**
     * Row for LOC_UNABLE_FIND_SESSION_IN_BLOCK (127). The Dutch entry at column 3 ends with a
     * trailing space.
     */
    private static String [] strLan128 = 
    {
        "Unable to find a session that matches this time block",
        "Não foi possível localizar eventos no período escolhido",
        "Keine Veranstaltungen in diesem Zeitraum",
        "Het is niet mogelijk een sessie te vinden onder dit tijdblok. ",
        "No es posible encontrar una sesión durante la hora eligida",
        "No es posible encontrar una sesión durante la hora eligida",
        "Impossible de trouver une séance qui correspond à ce lapse de temps",
        "Impossible de trouver une séance qui correspond à ce lapse de temps"
    };
    /**
     * Row for LOC_UNABLE_RETRIEVE_MAP (128). Column 2 gives "Plan konnte nicht geladen werden".
     */
    private static String [] strLan129 = 
    {
        "Unable to retrieve map",
        "Falha no carregamento do mapa",
        "Plan konnte nicht geladen werden",
        "Niet mogelijk om de map te laden ",
        "Falta de cargar el mapa",
        "Falta de cargar el mapa",
        "Impossible de récupérer la carte",
        "Impossible de récupérer la carte"
    };
    /**
     * Row for LOC_UNABLE_TO_DECODE (129). Its text is about contact information, whereas
     * LOC_FAILED_TO_DECODE (47) is the shorter general phrase.
     */
    private static String [] strLan130 = 
    {
        "Unable to decode contact information",
        "Falha ao decodificar informações do contato",
        "Kontaktdaten konnten nicht entschlüsselt werden.",
        "Niet mogelijk om de contact informatie te decoderen  ",
        "Falta de descodificar información del contacto",
        "Falta de descodificar información del contacto",
        "Impossible de décoder les informations de contact",
        "Impossible de décoder les informations de contact"
    };
    /**
     * Row for LOC_UNABLE_TO_LOAD (130). Column 3 gives "Laden niet mogelijk".
     */
    private static String [] strLan131 = 
    {
        "Unable to load",
        "Falha no carregamento",
        "Laden nicht möglich",
        "Laden niet mogelijk",
        "Falta de cargar",
        "Falta de cargar",
        "Chargement impossible",
        "Chargement impossible"
    };
    /**
     * Row for LOC_UPCOMING_SESSIONS (131). Column 6 gives "Sessions à venir".
     */
    private static String [] strLan132 = 
    {
        "Upcoming Sessions",
        "Próximos eventos",
        "Bevorstehende Termine",
        "Aanstaande sessies",
        "Próximos sesiones",
        "Próximos sesiones",
        "Sessions à venir",
        "Sessions à venir"
    };
    /**
     * Row for LOC_UPDATE_RESTART (132), which holds some of the longest entries in the table. The
     * text says the app will close and must be restarted to load the new data.
     */
    private static String [] strLan133 = 
    {
        "The content update has been downloaded successfully and the app will close now. You must restart the application to load the new data.",
        "O download de novos conteúdos foi realizado com sucesso, e o aplicativo será fechado. Reinicie o programa para carregar os novos dados.",
        "Ihr Programm wurde erfolgreich aktualisiert und die App muss geschlossen werden. Bitte starten Sie die App neu, um die neuen Informationen zu laden.",
        "De inhoud update is succesvol gedownload. De app. sluit nu af. Herstart u alstublieft de applicatie om de nieuwe data te laden. ",
        "La actualización del contenido se ha descargado correctamente y la aplicación se cerrará ahora. Debe reiniciar la aplicación para cargar los nuevos datos.",
        "La actualización del contenido se ha descargado correctamente y la aplicación se cerrará ahora. Debe reiniciar la aplicación para cargar los nuevos datos.",
        "L'actualisation du contenu a été téléchargée avec succès et l'application se ferme maintenant. Veuillez redémarrer l'application pour charger les nouvelles données.",
        "L'actualisation du contenu a été téléchargée avec succès et l'application se ferme maintenant. Veuillez redémarrer l'application pour charger les nouvelles données."
    };
    /**
     * Row for LOC_USERNAME (133). Columns 1 and 2 end with a trailing space.
     */
    private static String [] strLan134 = 
    {
        "username",
        "Nome de usuário ",
        "Benutzername ",
        "Gebruikersnaam",
        "Usuario",
        "Usuario",
        "Nom d'utilisateur",
        "Nom d'utilisateur"
    };
    /**
     * Row for LOC_VIEWED (134). Column 2 holds "Archiv", the German text LOC_LIBRARY (56) also
     * holds.
     */
    private static String [] strLan135 = 
    {
        "Viewed",
        "Acessados",
        "Archiv",
        "Geschiedenis",
        "Visto",
        "Visto",
        "Vues",
        "Vues"
    };
    /**
     * Row for LOC_SESSIONS_NEAR_ME (135). Columns 4 and 5 differ only in the case of their first
     * letter.
     */
    private static String [] strLan136 = 
    {
        "Sessions Near Me",
        "Sessões de perto de mim",
        "Vorträge in der Nähe",
        "Sessie in de buurt",
        "Sesiones de cerca de mí",
        "sesiones de cerca de mí",
        "Sessions près de chez moi",
        "Sessions près de chez moi"
    };
    /**
     * Row for LOC_ENTER_LOGIN (136). Columns 0 to 5 end with a colon, but the French columns
     * don't.
     */
    private static String [] strLan137 = 
    {
        "Enter your login:",
        "Digite seu login:",
        "Einloggen:",
        "Voeg je login toe:",
        "Usuario:",
        "Usuario:",
        "Entrez votre login",
        "Entrez votre login"
    };
    /**
     * Row for LOC_YOUR_CONTACT_INFO (137). Every entry ends with a colon.
     */
    private static String [] strLan138 = 
    {
        "Your contact info:",
        "Informação de contato:",
        "Kontakt:",
        "Contact informatie:",
        "Datos de contacto:",
        "Datos de contacto:",
        "Votre information de contact:",
        "Votre information de contact:"
    };
    /**
     * Row for LOC_FIRST_NAME (138). Column 6 gives "Prénom".
     */
    private static String [] strLan139 = 
    {
        "First Name",
        "Primeiro Nome",
        "Vorname",
        "Voornaam",
        "Nombre",
        "Nombre",
        "Prénom",
        "Prénom"
    };
    /**
     * Row for LOC_LAST_NAME (139). Columns 4 and 5 give "Nombre de familia".
     */
    private static String [] strLan140 = 
    {
        "Last Name",
        "Sobrenome",
        "Nachname",
        "Achternaam",
        "Nombre de familia",
        "Nombre de familia",
        "Nom",
        "Nom"
    };
    /**
     * Row for LOC_PROFESSIONAL_TITLE (140). Column 2 gives "Berufsbezeichnung".
     */
    private static String [] strLan141 = 
    {
        "Professional Title",
        "Título profissional",
        "Berufsbezeichnung",
        "Beroepstitel",
        "Título profesional",
        "Título profesional",
        "Titre professionnel",
        "Titre professionnel"
    };
    /**
     * Row for LOC_PHONE_NUMBER (141). Unlike the word rows, its columns hold digit sequences
     * grouped differently per column, and columns 6 and 7 differ from each other.
     */
    private static String [] strLan142 = 
    {
        "1.510.555.1234",
        "011 55 21 5555 1234",
        "49 5100 55 51 23",
        "1.510.555.1234",
        "1 510 55 51 23 44",
        "1.510.555.1234",
        "01 23 45 67 89",
        "1.450.555.1234"
    };
    /**
     * Row for LOC_YOUR_COMPANY_LLC (142). Column 0 reads "Your Company".
     */
    private static String [] strLan143 = 
    {
        "Your Company",
        "Companhia",
        "Firma",
        "Je bedrijf",
        "Empresa",
        "Empresa",
        "Votre Entreprise",
        "Votre Entreprise"
    };
    /**
     * Row for LOC_EMAIL_ADDRESS (143). Each entry is an email-style string whose domain word
     * changes with the language column.
     */
    private static String [] strLan144 = 
    {
        "email@yourcompany.com",
        "email@companhia.com",
        "email@firma.com",
        "email@bedrijf.com",
        "email@empresa.com",
        "email@empresa.com",
        "email@votreentreprise.com",
        "email@votreentreprise.com"
    };
    /**
     * Row for LOC_WEBSITE (144). Its entries follow the same per-column pattern as the row above,
     * written as host names.
     */
    private static String [] strLan145 = 
    {
        "www.yourcompany.com",
        "www.companhia.com",
        "www.firma.com",
        "www.bedrijf.com",
        "www.empresa.com",
        "www.empresa.com",
        "www.votreentreprise.com",
        "www.votreentreprise.com"
    };
    /**
     * Row for LOC_NOTES (145). Column 3 gives "Aantekeningen".
     */
    private static String [] strLan146 = 
    {
        "Notes",
        "Notas",
        "Notizen",
        "Aantekeningen",
        "Notas",
        "Notas",
        "Notes",
        "Notes"
    };
    /**
     * Row for LOC_CONTACT_INFO_DISCLAIMER (146). Columns 0 to 5 start with an asterisk, but the
     * French columns don't.
     */
    private static String [] strLan147 = 
    {
        "*Contact information shared at user discretion.",
        "*As informações de contato compartilhada a critério do usuário.",
        "*Nutzer entscheidet über die Ausgabe der Kontakdaten.",
        "*Contact informatie gedeeld onder discreet gebruik van de gebruiker.",
        "*La información de contacto compartida a discreción del usuario.",
        "*La información de contacto compartida a discreción del usuario.",
        "Informations de contact partagées à la discrétion de l'utilisateur.",
        "Informations de contact partagées à la discrétion de l'utilisateur."
    };
    /**
     * Row for LOC_BUMP_WITH_ATTENDEE (147). The Dutch entry at column 3 ends with a trailing
     * space.
     */
    private static String [] strLan148 = 
    {
        "Bump with another attendee.",
        "Bump com outro participante.",
        "Bump mit anderem Teilnehmer.",
        "Bump met andere aanwezigen. ",
        "Bump con otro participante.",
        "Bump con otro participante.",
        "Bump avec un autre participant",
        "Bump avec un autre participant"
    };
    /**
     * Row for LOC_DISCONNECTED (148). Column 2 gives "Nicht verbunden".
     */
    private static String [] strLan149 = 
    {
        "Disconnected",
        "Desligado",
        "Nicht verbunden",
        "Disconnected",
        "Desconectado",
        "Desconectado",
        "Déconnecté",
        "Déconnecté"
    };
    /**
     * Row for LOC_BUMP_SERVER_CONNECTION_LOST (149), the server case. The next row, 150, covers
     * the other-user case.
     */
    private static String [] strLan150 = 
    {
        "Connection to Bump server was lost.",
        "Conexão com Bump servidor foi perdida.",
        "Verbindung zum Bump Server verloren.",
        "De verbinding met Bump is verbroken.",
        "La conexión a Bump servidor se perdió.",
        "La conexión a Bump servidor se perdió.",
        "La connexion au serveur Bump a été perdue.",
        "La connexion au serveur Bump a été perdue."
    };
    /**
     * Row for LOC_BUMP_USER_CONNECTION_LOST (150). Column 6 gives "La connexion à un autre
     * utilisateur a été perdue."
     */
    private static String [] strLan151 = 
    {
        "Connection to other user was lost.",
        "Conexão com outro usuário perdido.",
        "Verbindung mit anderem Nutzer verloren.",
        "De verbinding met andere gebruiker is verbroken.",
        "Conexión con otro usuario perdió.",
        "Conexión con otro usuario perdió.",
        "La connexion à un autre utilisateur a été perdue.",
        "La connexion à un autre utilisateur a été perdue."
    };
    /**
     * Row for LOC_BUMP_FAIL_CONNECTION (151). Column 5 gives "No hay conexión con Bump servicio."
     */
    private static String [] strLan152 = 
    {
        "Failed to connect to the Bump service.",
        "Sem conexão de Bump serviço.",
        "Kein Verbindung zum Bump-Service.",
        "Kan geen verbinding maken met de Bump service.",
        "Failed to connect to the Bump service.",
        "No hay conexión con Bump servicio.",
        "Pas de connexion au service de Bump.",
        "Pas de connexion au service de Bump."
    };
    /**
     * Row for LOC_LOADING (152), the short form. LOC_TWITTER_LOADING (153) in the next row holds
     * the longer waiting text.
     */
    private static String [] strLan153 = 
    {
        "Loading ...",
        "Carregando ...",
        "Laden ...",
        "Aan het laden ...",
        "Cargando ...",
        "Cargando ...",
        "Chargement en cours ...",
        "Chargement en cours ..."
    };
    /**
     * Row for LOC_TWITTER_LOADING (153). Column 3 gives "Aan het laden. Moment geduld a.u.b...."
     */
    private static String [] strLan154 = 
    {
        "Loading. Please wait...",
        "Carregando. Por favor aguarde ...",
        "Laden. Bitte warten ...",
        "Aan het laden. Moment geduld a.u.b....",
        "Cargando. Por favor espere ...",
        "Cargando. Por favor espere ...",
        "Chargement. Veuillez patienter ...",
        "Chargement. Veuillez patienter ..."
    };
    /**
     * Row for LOC_TWITTER_USER_VALIDATED (154). Column 3 gives "Twitter gebruikersnaam/wachtwoord
     * gevalideerd!"
     */
    private static String [] strLan155 = 
    {
        "Twitter username/password validated!",
        "Twitter username / password validados!",
        "Twitter Benutzername / Passwort bestätigt!",
        "Twitter gebruikersnaam/wachtwoord gevalideerd!",
        "Twitter username/password validated!",
        "Twitter nom d'utilisateur / mot de passe validé!",
        "Twitter nom d'utilisateur / mot de passe validé!",
        "Twitter nom d'utilisateur / mot de passe validé!"
    };
    /**
     * Row for LOC_TWITTER_USER_NOT_VALIDATED (155). Column 2 gives "Kann Benutzername / Passwort
     * nicht bestätigen!"
     */
    private static String [] strLan156 = 
    {
        "Unable to validate username/password!",
        "Não é possível validar usuário / senha!",
        "Kann Benutzername / Passwort nicht bestätigen!",
        "Niet mogelijk om de gebruikersnaam en het wachtwoord te valideren!",
        "No se puede validar nombre de usuario / contraseña!",
        "No se puede validar nombre de usuario / contraseña!",
        "Incapable de valider nom d'utilisateur / mot de passe!",
        "Incapable de valider nom d'utilisateur / mot de passe!"
    };
    /**
     * Row for LOC_TWITTER_AUTHENTICATION (156). Column 2 gives "Twitter Login".
     */
    private static String [] strLan157 = 
    {
        "Twitter Authentication",
        "Autenticação do Twitter",
        "Twitter Login",
        "Twitter Authenticatie",
        "Twitter autenticación",
        "Twitter autenticación",
        "Twitter authentification",
        "Twitter authentification"
    };
    /**
     * Row for LOC_TWITTER_NO_LOAD_TWEETS (157). Column 1 gives "Não é possível carregar os tweets!
     * Verifique a conexão."
     */
    private static String [] strLan158 = 
    {
        "Unable to load tweets!  Check connection.",
        "Não é possível carregar os tweets! Verifique a conexão.",
        "Kann Tweets nicht laden! Überprüfen Sie die Verbindung.",
        "Niet mogelijk om tweets te laden!  Controleer de verbinding.",
        "No se puede cargar tweets! Compruebe la conexión.",
        "Unable to load tweets!  Check connection.",
        "Impossible de charger les tweets! Vérifiez la connexion.",
        "Impossible de charger les tweets! Vérifiez la connexion."
    };
    /**
     * Row for LOC_ENTER_CONTACT_INFO (158). The Dutch entry at column 3 ends with a trailing
     * space.
     */
    private static String [] strLan159 = 
    {
        "Enter your contact information to create a digital business card. Send via Bump or QR.",
        "Digite suas informações de contato para criar um cartão de visita digital. Enviar por Bump ou QR.",
        "Erstellen Sie eine digitale Visitenkarte erstellen und per Bump oder QR verteilen.",
        "Voeg je contact informatie toe om een digitaal bedrijfskaartje aan te maken. Verzenden via Bump of QR. ",
        "Ingrese su información de contacto para crear una tarjeta de visita digital. Enviar por Bump o QR.",
        "Ingrese su información de contacto para crear una tarjeta de visita digital. Enviar por Bump o QR.",
        "Saisissez vos informations de contact pour créer une carte de visite numérique. Envoyer par Bump ou QR.",
        "Saisissez vos informations de contact pour créer une carte de visite numérique. Envoyer par Bump ou QR."
    };
    /**
     * Row for LOC_NO_CONTACTS (159). The Dutch entry at column 3 ends with two trailing spaces.
     */
    private static String [] strLan160 = 
    {
        "No contacts, use the Share Tab to add contacts.",
        "Nenhum contato, use a guia Contatos para adicionar contatos.",
        "Keine Kontakte. Fügen Sie neue Kontakte hinzu.",
        "Geen contacten, gebruik de deel toets om contacten toe te voegen.  ",
        "No hay contactos, use la pestaña Contactos para agregar contactos.",
        "No hay contactos, use la pestaña Contactos para agregar contactos.",
        "Pas de contacts, utilisez l'onglet Partage afin d' ajouter des contacts.",
        "Pas de contacts, utilisez l'onglet Partage afin d' ajouter des contacts."
    };
    /**
     * Row for LOC_CONTACT_DELETE_PART1 (160), the opening fragment of a two-part delete question
     * whose closing fragment is the next row. Columns 0 to 5 hold only the verb, and the French
     * columns hold "Supprimer le contact de". No entry ends with a space.
     */
    private static String [] strLan161 = 
    {
        "Delete",
        "Suprimir",
        "Löschen",
        "Verwijderen",
        "Suprimir",
        "Suprimir",
        "Supprimer le contact de",
        "Supprimer le contact de"
    };
    /**
     * Row for LOC_CONTACT_DELETE_PART2 (161). Columns 0, 1, 2, 4 and 5 start with an apostrophe
     * and s, and column 3 with a bare s, so they attach straight to a preceding name. The French
     * entries begin with a word, and the Dutch entry ends with a space.
     */
    private static String [] strLan162 = 
    {
        "'s contact?",
        "'s contato?",
        "'s Kontactinfo?",
        "s contact? ",
        "'s contacto?",
        "'s contacto?",
        "contact?",
        "contact?"
    };
    /**
     * Row for LOC_UNABLE_TO_DELETE_PRIMARY_USER (162). Column 2 gives "Hauptnutzer der App kann
     * nicht gelöscht werden!"
     */
    private static String [] strLan163 = 
    {
        "Unable to delete primary user!",
        "Não é possível eliminar usuário principal!",
        "Hauptnutzer der App kann nicht gelöscht werden!",
        "Niet mogelijk om de eerste gebruiker te verwijderen!",
        "No se puede suprimir el usuario principal!",
        "No se puede suprimir el usuario principal!",
        "Impossible de supprimer le principal utilisateur!",
        "Impossible de supprimer le principal utilisateur!"
    };
    /**
     * Row for LOC_ENTER_EVENT_CODE (163). Columns 0, 2, 3, 6 and 7 end with a colon, while columns
     * 1, 4 and 5 don't.
     */
    private static String [] strLan164 = 
    {
        "Enter your event code below:",
        "Entre com seu código de evento",
        "Bitte geben Sie den Eventcode ein:",
        "Event Code:",
        "Ingrese su código de evento",
        "Ingrese su código de evento",
        "L'entrée de votre code d'événement:",
        "L'entrée de votre code d'événement:"
    };
    /**
     * Row for LOC_FILTER_BY (164). Column 2 gives "Filter".
     */
    private static String [] strLan165 = 
    {
        "Filter by",
        "Filtro",
        "Filter",
        "Filteren op",
        "Filtrar por",
        "Filtrar por",
        "Filtrer par",
        "Filtrer par"
    };
    /**
     * Row for LOC_STARS (165). Column 6 gives "Etoiles".
     */
    private static String [] strLan166 = 
    {
        "Stars",
        "Estrelas",
        "Sterne",
        "Sterren",
        "Estrellas",
        "Estrellas",
        "Etoiles",
        "Etoiles"
    };
    /**
     * Row for LOC_NOT_FOUND (166). The Spanish columns give "No hay resultados".
     */
    private static String [] strLan167 = 
    {
        "Not Found",
        "Item não encontrado",
        "Nicht gefunden",
        "Niet gevonden",
        "No hay resultados",
        "No hay resultados",
        "Pas Trouvé",
        "Pas Trouvé"
    };
    /**
     * Row for LOC_SEARCH_RETURNED_NO_RESULTS (167). Every entry ends with a question mark.
     */
    private static String [] strLan168 = 
    {
        "Your search returned no results, try again?",
        "Sua busca não retornou resultados, tente novamente?",
        "Ihre Suche ergab keine Ergebnisse. Erneut versuchen?",
        "Uw zoekactie heeft geen resultaten opgeleverd. Wilt u het opnieuw proberen?",
        "Su busca no produjo resultados, intentarlo de nuevo?",
        "Su busca no produjo resultados, intentarlo de nuevo?",
        "Aucun résultats de recherche, réessayer?",
        "Aucun résultats de recherche, réessayer?"
    };
    /**
     * Row for LOC_NOT_AVAILABLE (168). Column 6 gives "Non Disponible".
     */
    private static String [] strLan169 = 
    {
        "Not Available",
        "Não disponível",
        "Nicht verfügbar",
        "Niet beschikbaar",
        "No disponible",
        "No disponible",
        "Non Disponible",
        "Non Disponible"
    };
    /**
     * Row for LOC_EVENT_DETAILS (169). Column 2 gives "Veranstaltungsdetails".
     */
    private static String [] strLan170 = 
    {
        "Event Details",
        "Detalhes do evento",
        "Veranstaltungsdetails",
        "Conferentie details",
        "Detalles del evento",
        "Detalles del evento",
        "Détails de L'événement",
        "Détails de L'événement"
    };
    /**
     * Row for LOC_DOWNLOAD (170). Columns 0 to 3 all hold "Download".
     */
    private static String [] strLan171 = 
    {
        "Download",
        "Download",
        "Download",
        "Download",
        "Descargar",
        "Descargar",
        "Télécharger",
        "Télécharger"
    };
    /**
     * Row for LOC_DELETE (171). Columns 0 to 5 match LOC_CONTACT_DELETE_PART1 (160), while the
     * French columns give "Supprimer" instead of the longer phrase there.
     */
    private static String [] strLan172 = 
    {
        "Delete",
        "Suprimir",
        "Löschen",
        "Verwijderen",
        "Suprimir",
        "Suprimir",
        "Supprimer",
        "Supprimer"
    };
    /**
     * Row for LOC_UNABLE_TO_DOWNLOAD_APP (172). The entry at column 1 ends with a trailing space.
     */
    private static String [] strLan173 = 
    {
        "Unable to download app, check your internet connection and retry",
        "Não é possível transferir app. Verifique sua conexão com a internet. ",
        "App kann nicht geladen werden. Überprüfen Sie Ihre Internet-Verbindung und versuchen Sie es erneut.",
        "App kan niet downloaden. Controleer uw internetverbinding.",
        "No se puede descargar la aplicación. Compruebe la conexión a Internet.",
        "No se puede descargar la aplicación. Compruebe la conexión a Internet.",
        "Impossible de télécharger app, vérifiez votre connexion Internet et réessayez",
        "Impossible de télécharger app, vérifiez votre connexion Internet et réessayez"
    };
    /**
     * Row for LOC_DELETE_APP_DATA (173), a question. The next row, 174, holds the explaining
     * sentence.
     */
    private static String [] strLan174 = 
    {
        "Delete App Data?",
        "Excluir dados app?",
        "App-Daten löschen?",
        "Verwijderen app gegevens?",
        "Eliminar los datos de la aplicación?",
        "Eliminar los datos de la aplicación?",
        "Supprimer les Données App?",
        "Supprimer les Données App?"
    };
    /**
     * Row for LOC_THIS_ACTION_WILL_DELETE_APP_DATA (174). Every entry ends with a question mark.
     */
    private static String [] strLan175 = 
    {
        "This action will delete all data for this event (including notes and user data). Are you sure you want to proceed?",
        "Esta ação irá apagar todos os dados para este evento, incluindo notas e dados do usuário. Continuar?",
        "Diese Aktion löscht alle Daten für diese Veranstaltung, einschließlich Notizen und Benutzerdaten. Vorgang fortsetzen?",
        "Deze actie verwijdert alle gegevens voor dit evenement; inclusief notities en gebruikersgegevens. Wilt u met deze actie doorgaan?",
        "Esta acción eliminará todos los datos para este evento, incluyendo notas y datos del usuario. ¿Está seguro que desea continuar?",
        "Esta acción eliminará todos los datos para este evento, incluyendo notas y datos del usuario. ¿Está seguro que desea continuar?",
        "Cette action va effacer toutes les données pour cet événement (incluant les notes et les données utilisateur) êtes-vous sûr de vouloir continuer?",
        "Cette action va effacer toutes les données pour cet événement (incluant les notes et les données utilisateur) êtes-vous sûr de vouloir continuer?"
    };
    /**
     * Row for LOC_CLOSE_APP (175), a question whose explaining sentence is the next row, 176.
     * Every entry ends with a question mark.
     */
    private static String [] strLan176 = 
    {
        "Close App?",
        "Fechar app?",
        "App schließen?",
        "App sluiten?",
        "Cerrar la aplicación?",
        "Cerrar la aplicación?",
        "Ferme l'application?",
        "Ferme l'application?"
    };
    /**
     * Row for LOC_THIS_WILL_CLOSE_APP (176). Column 2 gives the German sentence beginning "Diese
     * Aktion wird die App schließen."
     */
    private static String [] strLan177 = 
    {
        "This action will close the app, your activated event will be available on restart.",
        "Esta ação irá fechar o app, o seu evento ativado estará disponível ao reiniciar.",
        "Diese Aktion wird die App schließen. Starten Sie die App neu um die Veranstaltung zu aktivieren.",
        "Deze actie zal de app sluiten. De geactiveerde conferentie is beschikbaar na het herstarten.",
        "Esta acción se cierra la aplicación. Su evento activa estará disponible en el reinicio.",
        "Esta acción se cierra la aplicación. Su evento activa estará disponible en el reinicio.",
        "Cette action va fermer l'application, votre événement activé sera disponible sur le redémarrer.",
        "Cette action va fermer l'application, votre événement activé sera disponible sur le redémarrer."
    };
    /**
     * Row for LOC_INSTALLED (177). All entries are upper case, as are those of LOC_ACTIVE (190)
     * and LOC_NOT_INSTALLED (191).
     */
    private static String [] strLan178 = 
    {
        "INSTALLED",
        "INSTALADO",
        "INSTALLIERT",
        "GEÏNSTALLEERD",
        "INSTALADO",
        "INSTALADO",
        "INSTALLÉ",
        "INSTALLÉ"
    };
    /**
     * Row for LOC_NEED_INTERNET_TO_DL_EVENT (178). Each entry holds two sentences.
     */
    private static String [] strLan179 = 
    {
        "In order to download your event, you must have Internet access. Internet will not be needed once downloaded.",
        "Para poder baixar seu evento, você deve ter internet. Internet não vai ser necessária uma vez baixado.",
        "Zum Downloaden Ihrer Veranstaltung ist Internetzugang erforderlich. Nach dem Herunterladen kann die Anwendung ohne Internet benutzt werden.",
        "Om uw conferentie te downloaden moet u verbinding hebben met het internet. Als de conferentie eenmaal is gedownload is internet verbinding niet meer nodig.",
        "Para descargar el evento debe tener Internet. Internet no será necesario una vez descargado.",
        "Para descargar el evento debe tener Internet. Internet no será necesario una vez descargado.",
        "Pour télécharger votre événement, vous devez avoir d'Internet. Internet n'est pas nécessaire une fois téléchargés.",
        "Pour télécharger votre événement, vous devez avoir d'Internet. Internet n'est pas nécessaire une fois téléchargés."
    };
    /**
     * Row for LOC_UPCOMING_EVENTS (179), one of three event-period rows along with LOC_PAST_EVENTS
     * (180) and LOC_ONGOING_EVENTS (185).
     */
    private static String [] strLan180 = 
    {
        "Upcoming Events",
        "Eventos Futuros",
        "Zukünftige Veranstaltungen",
        "Komende Conferenties",
        "Próximos eventos",
        "Próximos eventos",
        "Evénements à venir",
        "Evénements à venir"
    };
    /**
     * Row for LOC_PAST_EVENTS (180). Column 2 gives "Vergangene Veranstaltungen".
     */
    private static String [] strLan181 = 
    {
        "Past Events",
        "Eventos Passados",
        "Vergangene Veranstaltungen",
        "Verleden Conferentie",
        "Eventos Pasados",
        "Eventos Pasados",
        "Evénements passés",
        "Evénements passés"
    };
    /**
     * Row for LOC_RETRIEVING_EVENT_INFO (181). GetString(181, 6) returns "Récupérer des
     * informations de l'événement".
     */
    private static String [] strLan182 = 
    {
        "Retrieving Event Information",
        "Retrieving Event Information",
        "Retrieving Event Information",
        "Retrieving Event Information",
        "Retrieving Event Information",
        "Retrieving Event Information",
        "Récupérer des informations de l'événement",
        "Récupérer des informations de l'événement"
    };
    /**
     * Row for LOC_DOWNLOADING (182). Column 0 is "Downloading ...", with a space before the dots.
     */
    private static String [] strLan183 = 
    {
        "Downloading ...",
        "Downloading ...",
        "Downloading ...",
        "Downloading ...",
        "Downloading ...",
        "Downloading ...",
        "Télécharger ...",
        "Télécharger ..."
    };
    /**
     * Row for LOC_UNABLE_TO_RETRIEVE_EVENTS (183). Column 6 gives "Impossible de récupérer les
     * événements, vérifiez votre connexion Internet."
     */
    private static String [] strLan184 = 
    {
        "Unable to retrieve events, check your internet connection.",
        "Unable to retrieve events, check your internet connection.",
        "Unable to retrieve events, check your internet connection.",
        "Unable to retrieve events, check your internet connection.",
        "Unable to retrieve events, check your internet connection.",
        "Unable to retrieve events, check your internet connection.",
        "Impossible de récupérer les événements, vérifiez votre connexion Internet.",
        "Impossible de récupérer les événements, vérifiez votre connexion Internet."
    };
    /**
     * Row for LOC_RETRIEVING_EVENTS (184). Column 0 ends in " ...", like the LOC_DOWNLOADING row.
     */
    private static String [] strLan185 = 
    {
        "Retrieving Events ...",
        "Retrieving Events ...",
        "Retrieving Events ...",
        "Retrieving Events ...",
        "Retrieving Events ...",
        "Retrieving Events ...",
        "Récupération des événements ...",
        "Récupération des événements ..."
    };
    /**
     * Row for LOC_ONGOING_EVENTS (185). It sits apart from the other two event-period rows at 179
     * and 180 because keys follow add order, not topic.
     */
    private static String [] strLan186 = 
    {
        "Ongoing Events",
        "Ongoing Events",
        "Ongoing Events",
        "Ongoing Events",
        "Ongoing Events",
        "Ongoing Events",
        "Evènements en Cours",
        "Evènements en Cours"
    };
    /**
     * Row for LOC_EXT_DRIVE_UNAVAILABLE (186). Column 6 gives the French sentence beginning
     * "Disque dur externe".
     */
    private static String [] strLan187 = 
    {
        "External drive unavailable, please unplug your device so download can progress.",
        "External drive unavailable, please unplug your device so download can progress.",
        "External drive unavailable, please unplug your device so download can progress.",
        "External drive unavailable, please unplug your device so download can progress.",
        "External drive unavailable, please unplug your device so download can progress.",
        "External drive unavailable, please unplug your device so download can progress.",
        "Disque dur externe n'est pas disponible, s'il vous plaît débranchez votre appareil de façon téléchargement peut progresser.",
        "Disque dur externe n'est pas disponible, s'il vous plaît débranchez votre appareil de façon téléchargement peut progresser."
    };
    /**
     * Row for LOC_UNABLE_TO_DOWNLOAD_CONTENT (187). Column 6 gives "Impossible de télécharger du
     * contenu."
     */
    private static String [] strLan188 = 
    {
        "Unable to download content.",
        "Unable to download content.",
        "Unable to download content.",
        "Unable to download content.",
        "Unable to download content.",
        "Unable to download content.",
        "Impossible de télécharger du contenu.",
        "Impossible de télécharger du contenu."
    };
    /**
     * Row for LOC_EVENT_DL_1 (188), step one of two, which column 0 shows as "(1/2)".
     */
    private static String [] strLan189 = 
    {
        "Event Download (1/2) ...",
        "Event Download (1/2) ...",
        "Event Download (1/2) ...",
        "Event Download (1/2) ...",
        "Event Download (1/2) ...",
        "Event Download (1/2) ...",
        "Télécharger l'événement (1/2)",
        "Télécharger l'événement (1/2)"
    };
    /**
     * Row for LOC_EVENT_DL_2 (189), the "(2/2)" step that pairs with 188.
     */
    private static String [] strLan190 = 
    {
        "Event Download (2/2) ...",
        "Event Download (2/2) ...",
        "Event Download (2/2) ...",
        "Event Download (2/2) ...",
        "Event Download (2/2) ...",
        "Event Download (2/2) ...",
        "Télécharger l'événement (2/2)",
        "Télécharger l'événement (2/2)"
    };
    /**
     * Row for LOC_ACTIVE (190). Column 6 gives "ACTIF".
     */
    private static String [] strLan191 = 
    {
        "ACTIVE",
        "ACTIVE",
        "ACTIVE",
        "ACTIVE",
        "ACTIVE",
        "ACTIVE",
        "ACTIF",
        "ACTIF"
    };
    /**
     * Row for LOC_NOT_INSTALLED (191), the counterpart of LOC_INSTALLED (177) fourteen rows
     * earlier. Column 6 gives "PAS INSTALLÉE".
     */
    private static String [] strLan192 = 
    {
        "NOT INSTALLED",
        "NOT INSTALLED",
        "NOT INSTALLED",
        "NOT INSTALLED",
        "NOT INSTALLED",
        "NOT INSTALLED",
        "PAS INSTALLÉE",
        "PAS INSTALLÉE"
    };
    /**
     * Row for LOC_CONTACT_INFO (192). It is separate from LOC_YOUR_CONTACT_INFO (137), whose
     * entries end with a colon.
     */
    private static String [] strLan193 = 
    {
        "Contact Info",
        "Contact Info",
        "Contact Info",
        "Contact Info",
        "Contact Info",
        "Contact Info",
        "Information de Contact",
        "Information de Contact"
    };
    /**
     * Row for LOC_EDIT_INFO_FOR_CONTACT (193). Column 6 gives the French sentence beginning
     * "Modifiez".
     */
    private static String [] strLan194 = 
    {
        "Edit the information for your contact below, don't forget to add a note.",
        "Edit the information for your contact below, don't forget to add a note.",
        "Edit the information for your contact below, don't forget to add a note.",
        "Edit the information for your contact below, don't forget to add a note.",
        "Edit the information for your contact below, don't forget to add a note.",
        "Edit the information for your contact below, don't forget to add a note.",
        "Modifiez les informations de votre contact ci-dessous, n'oublie pas d'ajouter une note.",
        "Modifiez les informations de votre contact ci-dessous, n'oublie pas d'ajouter une note."
    };
    /**
     * Row for NO_CONTACTS_USE_PLUS_BUTTON (194). Its French columns hold the same text as the
     * French columns of LOC_NO_CONTACTS (159).
     */
    private static String [] strLan195 = 
    {
        "No Contacts, use the plus button to add a new contact.",
        "No Contacts, use the plus button to add a new contact.",
        "No Contacts, use the plus button to add a new contact.",
        "No Contacts, use the plus button to add a new contact.",
        "No Contacts, use the plus button to add a new contact.",
        "No Contacts, use the plus button to add a new contact.",
        "Pas de contacts, utilisez l'onglet Partage afin d' ajouter des contacts.",
        "Pas de contacts, utilisez l'onglet Partage afin d' ajouter des contacts."
    };
    /**
     * Row for LOC_ADD_A_CONTACT (195). Column 0 names Bump and QR, the same two options
     * LOC_ENTER_CONTACT_INFO (158) mentions.
     */
    private static String [] strLan196 = 
    {
        "Add a contact using Bump (w/ internet) or QR (without internet)",
        "Add a contact using Bump (w/ internet) or QR (without internet)",
        "Add a contact using Bump (w/ internet) or QR (without internet)",
        "Add a contact using Bump (w/ internet) or QR (without internet)",
        "Add a contact using Bump (w/ internet) or QR (without internet)",
        "Add a contact using Bump (w/ internet) or QR (without internet)",
        "Ajouter un contact à l'aide Bump (avec Internet) ou QR (sans Internet)",
        "Ajouter un contact à l'aide Bump (avec Internet) ou QR (sans Internet)"
    };
    /**
     * Row for LOC_UNABLE_TO_DEL_CONTACT (196). Column 6 gives "Impossible de supprimer de
     * contact".
     */
    private static String [] strLan197 = 
    {
        "Unable to delete contact",
        "Unable to delete contact",
        "Unable to delete contact",
        "Unable to delete contact",
        "Unable to delete contact",
        "Unable to delete contact",
        "Impossible de supprimer de contact",
        "Impossible de supprimer de contact"
    };
    /**
     * Row for LOC_ENTER_ALL_TO_SEE_ALL (197). Column 0 puts the word all in single quotes.
     */
    private static String [] strLan198 = 
    {
        "Enter 'all' to see all events.",
        "Enter 'all' to see all events.",
        "Enter 'all' to see all events.",
        "Enter 'all' to see all events.",
        "Enter 'all' to see all events.",
        "Enter 'all' to see all events.",
        "Entrez /'all/' pour voir tous les événements.",
        "Entrez /'all/' pour voir tous les événements."
    };
    /**
     * Row for LOC_EXIT (198). Column 6 gives "Quittez".
     */
    private static String [] strLan199 = 
    {
        "Exit",
        "Exit",
        "Exit",
        "Exit",
        "Exit",
        "Exit",
        "Quittez",
        "Quittez"
    };
    /**
     * Row for LOC_NO_INTERNET_AVAILABLE (199), about downloading an event.
     * LOC_NO_INTERNET_AVAILABLE_TRY_QR (214) is the variant that points to QR.
     */
    private static String [] strLan200 = 
    {
        "No internet available to download your event, please retry when internet access is available.",
        "No internet available to download your event, please retry when internet access is available.",
        "No internet available to download your event, please retry when internet access is available.",
        "No internet available to download your event, please retry when internet access is available.",
        "No internet available to download your event, please retry when internet access is available.",
        "No internet available to download your event, please retry when internet access is available.",
        "Pas d'Internet disponible pour télécharger votre événement, s'il vous plaît réessayer lorsque l'accès internet est disponible.",
        "Pas d'Internet disponible pour télécharger votre événement, s'il vous plaît réessayer lorsque l'accès internet est disponible."
    };
    /**
     * Row for LOC_VERIFY_SUCCESS (200), paired with LOC_VERIFY_FAILED in the next row.
     */
    private static String [] strLan201 = 
    {
        "Verify success!",
        "Verify success!",
        "Verify success!",
        "Verify success!",
        "Verify success!",
        "Verify success!",
        "Vérifiez succès!",
        "Vérifiez succès!"
    };
    /**
     * Row for LOC_VERIFY_FAILED (201). Column 6 gives "Échoué la vérification".
     */
    private static String [] strLan202 = 
    {
        "Verification failed",
        "Verification failed",
        "Verification failed",
        "Verification failed",
        "Verification failed",
        "Verification failed",
        "Échoué la vérification",
        "Échoué la vérification"
    };
    /**
     * Row for LOC_CONFIRM_INTERNET_ACTIVE (202). No entry ends with a period.
     */
    private static String [] strLan203 = 
    {
        "Confirm your internet connection is active",
        "Confirm your internet connection is active",
        "Confirm your internet connection is active",
        "Confirm your internet connection is active",
        "Confirm your internet connection is active",
        "Confirm your internet connection is active",
        "Confirmez votre connexion Internet est active",
        "Confirmez votre connexion Internet est active"
    };
    /**
     * Row for LOC_DID_YOU_KNOW_ZOOM (203). Column 0 begins with the same words as the
     * LOC_DID_YOU_KNOW row (25), "Did you know?", and the French columns begin with
     * "Saviez-vous?".
     */
    private static String [] strLan204 = 
    {
        "Did you know?  You can zoom out/in by long-pressing then moving up or down.",
        "Did you know?  You can zoom out/in by long-pressing then moving up or down.",
        "Did you know?  You can zoom out/in by long-pressing then moving up or down.",
        "Did you know?  You can zoom out/in by long-pressing then moving up or down.",
        "Did you know?  You can zoom out/in by long-pressing then moving up or down.",
        "Did you know?  You can zoom out/in by long-pressing then moving up or down.",
        "Saviez-vous? Vous pouvez effectuer un zoom arrière / dans de longue pressant puis en déplaçant vers le haut ou  bas.",
        "Saviez-vous? Vous pouvez effectuer un zoom arrière / dans de longue pressant puis en déplaçant vers le haut ou  bas."
    };
    /**
     * Row for LOC_UNABLE_TO_LAUNCH_PDF_VIEWER (204). Column 6 gives "Impossible d'ouvrir le PDF
     * Viewer".
     */
    private static String [] strLan205 = 
    {
        "Unable to launch PDF Viewer",
        "Unable to launch PDF Viewer",
        "Unable to launch PDF Viewer",
        "Unable to launch PDF Viewer",
        "Unable to launch PDF Viewer",
        "Unable to launch PDF Viewer",
        "Impossible d'ouvrir le PDF Viewer",
        "Impossible d'ouvrir le PDF Viewer"
    };
    /**
     * Row for LOC_FAILED_TO_DOWNLOAD_FILE (205). Column 6 gives "Impossible de télécharger le
     * fichier, vérifiez la connexion".
     */
    private static String [] strLan206 = 
    {
        "Failed to download file, check connection",
        "Failed to download file, check connection",
        "Failed to download file, check connection",
        "Failed to download file, check connection",
        "Failed to download file, check connection",
        "Failed to download file, check connection",
        "Impossible de télécharger le fichier, vérifiez la connexion",
        "Impossible de télécharger le fichier, vérifiez la connexion"
    };
    /**
     * Row for LOC_ENTER_NOTE_FOR_CONTACT (206). Each entry marks the note as optional in
     * parentheses.
     */
    private static String [] strLan207 = 
    {
        "Enter a note for your contact ... (optional)",
        "Enter a note for your contact ... (optional)",
        "Enter a note for your contact ... (optional)",
        "Enter a note for your contact ... (optional)",
        "Enter a note for your contact ... (optional)",
        "Enter a note for your contact ... (optional)",
        "Entrez une note à votre contact ... (facultatif)",
        "Entrez une note à votre contact ... (facultatif)"
    };
    /**
     * Row for LOC_USE_FILTER_TO_REDUCE_SESSIONS (207). Column 0 is a single sentence ending with a
     * period.
     */
    private static String [] strLan208 = 
    {
        "Use the filter to reduce the number of sessions to just those you are interested in.",
        "Use the filter to reduce the number of sessions to just those you are interested in.",
        "Use the filter to reduce the number of sessions to just those you are interested in.",
        "Use the filter to reduce the number of sessions to just those you are interested in.",
        "Use the filter to reduce the number of sessions to just those you are interested in.",
        "Use the filter to reduce the number of sessions to just those you are interested in.",
        "Utilisez le filtre pour réduire le nombre de séances à seulement ceux que vous êtes intéressé po.",
        "Utilisez le filtre pour réduire le nombre de séances à seulement ceux que vous êtes intéressé po."
    };
    /**
     * Row for LOC_MAIN_SESSION (208). Column 6 gives "Session Principale".
     */
    private static String [] strLan209 = 
    {
        "Main Session",
        "Main Session",
        "Main Session",
        "Main Session",
        "Main Session",
        "Main Session",
        "Session Principale",
        "Session Principale"
    };
    /**
     * Row for LOC_REMOTE_SCHEDULE_UPDATED (209), the success case. Row 210 holds the failure case
     * and row 229 the synchronized case.
     */
    private static String [] strLan210 = 
    {
        "Remote schedule updated!",
        "Remote schedule updated!",
        "Remote schedule updated!",
        "Remote schedule updated!",
        "Remote schedule updated!",
        "Remote schedule updated!",
        "Calendrier télécommande mis à jour!",
        "Calendrier télécommande mis à jour!"
    };
    /**
     * Row for LOC_UNABLE_TO_UPDATE_REMOTE_SCHED (210). Every entry ends with an exclamation mark.
     */
    private static String [] strLan211 = 
    {
        "Unable to update remote schedule!",
        "Unable to update remote schedule!",
        "Unable to update remote schedule!",
        "Unable to update remote schedule!",
        "Unable to update remote schedule!",
        "Unable to update remote schedule!",
        "Impossible de mettre à jour calendrier télécommande!",
        "Impossible de mettre à jour calendrier télécommande!"
    };
    /**
     * Row for LOC_CALENDAR_SYNC (211). Column 6 gives "Synchronisation de calendrier".
     */
    private static String [] strLan212 = 
    {
        "Calendar Sync",
        "Calendar Sync",
        "Calendar Sync",
        "Calendar Sync",
        "Calendar Sync",
        "Calendar Sync",
        "Synchronisation de calendrier",
        "Synchronisation de calendrier"
    };
    /**
     * Row for LOC_SLIDE_ACCESS (212). All eight columns hold "Slide Access", so the chosen column
     * makes no difference.
     */
    private static String [] strLan213 = 
    {
        "Slide Access",
        "Slide Access",
        "Slide Access",
        "Slide Access",
        "Slide Access",
        "Slide Access",
        "Slide Access",
        "Slide Access"
    };
    /**
     * Row for LOC_YOUR_CONTACT_CARD_IS_BELOW (213). Column 0 names the Bump and QR buttons.
     */
    private static String [] strLan214 = 
    {
        "Your electronic contact card is below, use the Bump or QR buttons to share it.",
        "Your electronic contact card is below, use the Bump or QR buttons to share it.",
        "Your electronic contact card is below, use the Bump or QR buttons to share it.",
        "Your electronic contact card is below, use the Bump or QR buttons to share it.",
        "Your electronic contact card is below, use the Bump or QR buttons to share it.",
        "Your electronic contact card is below, use the Bump or QR buttons to share it.",
        "Votre fiche de contact électronique est ci-dessous, utilisez Bump ou les boutons QR de la partager.",
        "Votre fiche de contact électronique est ci-dessous, utilisez Bump ou les boutons QR de la partager."
    };
    /**
     * Row for LOC_NO_INTERNET_AVAILABLE_TRY_QR (214). Like LOC_BUMP_REQUIRES_INTERNET (11), its
     * column 0 text points to QR.
     */
    private static String [] strLan215 = 
    {
        "No internet available, try QR instead.",
        "No internet available, try QR instead.",
        "No internet available, try QR instead.",
        "No internet available, try QR instead.",
        "No internet available, try QR instead.",
        "No internet available, try QR instead.",
        "Pas d'Internet disponible, essayez de QR au lieu.",
        "Pas d'Internet disponible, essayez de QR au lieu."
    };
    /**
     * Row for LOC_FILL_IN_CONTACT_TO_USE (215). Column 6 gives "Vous devez remplir votre fiche de
     * contact à utiliser."
     */
    private static String [] strLan216 = 
    {
        "You must fill in your contact card to use.",
        "You must fill in your contact card to use.",
        "You must fill in your contact card to use.",
        "You must fill in your contact card to use.",
        "You must fill in your contact card to use.",
        "You must fill in your contact card to use.",
        "Vous devez remplir votre fiche de contact à utiliser.",
        "Vous devez remplir votre fiche de contact à utiliser."
    };
    /**
     * Row for LOC_TAKE_NOTES_ON_SLIDES (216). Column 0 mentions the email report.
     */
    private static String [] strLan217 = 
    {
        "Take notes on slides to make them available in your email report.",
        "Take notes on slides to make them available in your email report.",
        "Take notes on slides to make them available in your email report.",
        "Take notes on slides to make them available in your email report.",
        "Take notes on slides to make them available in your email report.",
        "Take notes on slides to make them available in your email report.",
        "Prenez des notes sur des lames afin de les rendre disponibles dans votre rapport par courriel.",
        "Prenez des notes sur des lames afin de les rendre disponibles dans votre rapport par courriel."
    };
    /**
     * Row for LOC_SLIDE_AUTHENTICATION (217). All eight columns hold "Slide Authentication".
     */
    private static String [] strLan218 = 
    {
        "Slide Authentication",
        "Slide Authentication",
        "Slide Authentication",
        "Slide Authentication",
        "Slide Authentication",
        "Slide Authentication",
        "Slide Authentication",
        "Slide Authentication"
    };
    /**
     * Row for LOC_AUTH_REQUIRED (218). Column 6 gives "Autorisation Nécessaire".
     */
    private static String [] strLan219 = 
    {
        "Authorization Required",
        "Authorization Required",
        "Authorization Required",
        "Authorization Required",
        "Authorization Required",
        "Authorization Required",
        "Autorisation Nécessaire",
        "Autorisation Nécessaire"
    };
    /**
     * Row for LOC_GOODBYE (219). Column 6 gives "Au Revoir ...".
     */
    private static String [] strLan220 = 
    {
        "Goodbye ...",
        "Goodbye ...",
        "Goodbye ...",
        "Goodbye ...",
        "Goodbye ...",
        "Goodbye ...",
        "Au Revoir ...",
        "Au Revoir ..."
    };
    /**
     * Row for LOC_VERIFYING (220). Column 0 ends in " ...", the in-progress form alongside
     * LOC_VERIFY_SUCCESS (200) and LOC_VERIFY_FAILED (201).
     */
    private static String [] strLan221 = 
    {
        "Verifying ...",
        "Verifying ...",
        "Verifying ...",
        "Verifying ...",
        "Verifying ...",
        "Verifying ...",
        "Vérification ...",
        "Vérification ..."
    };
    /**
     * Row for LOC_CONTACT_RECEIVED (221). Columns 0 to 5 start with an apostrophe and s, so they
     * attach directly after a name with no space between. The French entries start with a word.
     */
    private static String [] strLan222 = 
    {
        "'s Contact Card Received",
        "'s Contact Card Received",
        "'s Contact Card Received",
        "'s Contact Card Received",
        "'s Contact Card Received",
        "'s Contact Card Received",
        "Contact Carte Reçu",
        "Contact Carte Reçu"
    };
    /**
     * Row for LOC_UNABLE_TO_SAVE_CONTACT (222). Every entry ends with an exclamation mark.
     */
    private static String [] strLan223 = 
    {
        "Unable to save contact!",
        "Unable to save contact!",
        "Unable to save contact!",
        "Unable to save contact!",
        "Unable to save contact!",
        "Unable to save contact!",
        "Impossible d'enregistrer de contact!",
        "Impossible d'enregistrer de contact!"
    };
    /**
     * Row for LOC_UNABLE_TO_DL_SLIDES (223). Compare LOC_INTERNET_UNAVAILABLE_CANT_DL_SLIDES
     * (250), which names the missing connection as the cause.
     */
    private static String [] strLan224 = 
    {
        "Unable to download slides!",
        "Unable to download slides!",
        "Unable to download slides!",
        "Unable to download slides!",
        "Unable to download slides!",
        "Unable to download slides!",
        "Impossible de télécharger les diapositives!",
        "Impossible de télécharger les diapositives!"
    };
    /**
     * Row for LOC_SURE_YOU_WANT_TO_EXIT (224). Column 6 gives "Etes-vous sûr de vouloir quitter?"
     */
    private static String [] strLan225 = 
    {
        "Are you sure you want to exit?",
        "Are you sure you want to exit?",
        "Are you sure you want to exit?",
        "Are you sure you want to exit?",
        "Are you sure you want to exit?",
        "Are you sure you want to exit?",
        "Etes-vous sûr de vouloir quitter?",
        "Etes-vous sûr de vouloir quitter?"
    };
    /**
     * Row for LOC_ACTIVATE (225). Column 6 gives "Activer".
     */
    private static String [] strLan226 = 
    {
        "Activate",
        "Activate",
        "Activate",
        "Activate",
        "Activate",
        "Activate",
        "Activer",
        "Activer"
    };
    /**
     * Row for LOC_NO_MATCHING_SESSIONS (226), the short form. The _LONG key at 227 holds the full
     * sentence.
     */
    private static String [] strLan227 = 
    {
        "No Matching Sessions",
        "No Matching Sessions",
        "No Matching Sessions",
        "No Matching Sessions",
        "No Matching Sessions",
        "No Matching Sessions",
        "Aucun Séances Correspondant",
        "Aucun Séances Correspondant"
    };
    /**
     * Row for LOC_NO_MATCHING_SESSIONS_LONG (227). In column 0 it is the same sentence as
     * LOC_NO_MATCHING_ITEMS_LONG (236), except that it says sessions instead of items.
     */
    private static String [] strLan228 = 
    {
        "No matching sessions for your filter criteria, please select a different set of filters.",
        "No matching sessions for your filter criteria, please select a different set of filters.",
        "No matching sessions for your filter criteria, please select a different set of filters.",
        "No matching sessions for your filter criteria, please select a different set of filters.",
        "No matching sessions for your filter criteria, please select a different set of filters.",
        "No matching sessions for your filter criteria, please select a different set of filters.",
        "Aucun séances correspondant pour vos critères de filtre, s'il vous plaît sélectionner un ensemble de filtres différente.",
        "Aucun séances correspondant pour vos critères de filtre, s'il vous plaît sélectionner un ensemble de filtres différente."
    };
    /**
     * Row for LOC_UPDATE (228). Column 6 gives "Mettre à Jour".
     */
    private static String [] strLan229 = 
    {
        "Update",
        "Update",
        "Update",
        "Update",
        "Update",
        "Update",
        "Mettre à Jour",
        "Mettre à Jour"
    };
    /**
     * Row for LOC_REMOTE_SCHEDULE_SYNCHRONIZED (229). Column 6 gives "Calendrier télécommande
     * synchronisé!"
     */
    private static String [] strLan230 = 
    {
        "Remote schedule synchronized!",
        "Remote schedule synchronized!",
        "Remote schedule synchronized!",
        "Remote schedule synchronized!",
        "Remote schedule synchronized!",
        "Remote schedule synchronized!",
        "Calendrier télécommande synchronisé!",
        "Calendrier télécommande synchronisé!"
    };
    /**
     * Row for LOC_APP_AUTHENTICATION (230). Column 6 gives "Authentification App".
     */
    private static String [] strLan231 = 
    {
        "App Authentication",
        "App Authentication",
        "App Authentication",
        "App Authentication",
        "App Authentication",
        "App Authentication",
        "Authentification App",
        "Authentification App"
    };
    /**
     * Row for LOC_NET_ACCESS_REQURED_TO_AUTHENTICATE (231). Every entry ends in " ...".
     */
    private static String [] strLan232 = 
    {
        "Internet access required to authenticate ...",
        "Internet access required to authenticate ...",
        "Internet access required to authenticate ...",
        "Internet access required to authenticate ...",
        "Internet access required to authenticate ...",
        "Internet access required to authenticate ...",
        "Accès Internet requis pour authentifier ...",
        "Accès Internet requis pour authentifier ..."
    };
    /**
     * Row for LOC_INVALID_AUTH_URL (232). Column 6 gives "URL D'authentification Pas Valide".
     */
    private static String [] strLan233 = 
    {
        "Invalid Authentication URL",
        "Invalid Authentication URL",
        "Invalid Authentication URL",
        "Invalid Authentication URL",
        "Invalid Authentication URL",
        "Invalid Authentication URL",
        "URL D'authentification Pas Valide",
        "URL D'authentification Pas Valide"
    };
    /**
     * Row for LOC_USE_BAR_CODE (233). Every entry ends with an exclamation mark.
     */
    private static String [] strLan234 = 
    {
        "Use the bar code to retrieve contact information!",
        "Use the bar code to retrieve contact information!",
        "Use the bar code to retrieve contact information!",
        "Use the bar code to retrieve contact information!",
        "Use the bar code to retrieve contact information!",
        "Use the bar code to retrieve contact information!",
        "Utilisez le code à barres pour récupérer des informations de contact!",
        "Utilisez le code à barres pour récupérer des informations de contact!"
    };
    /**
     * Row for LOC_THIS_SCHEDULE_EXISTS (234). Column 6 gives "Cette date calendrier personnel et
     * du temps existe déjà."
     */
    private static String [] strLan235 = 
    {
        "This personal schedule date and time already exists.",
        "This personal schedule date and time already exists.",
        "This personal schedule date and time already exists.",
        "This personal schedule date and time already exists.",
        "This personal schedule date and time already exists.",
        "This personal schedule date and time already exists.",
        "Cette date calendrier personnel et du temps existe déjà.",
        "Cette date calendrier personnel et du temps existe déjà."
    };
    /**
     * Row for LOC_NO_MATCHING_ITEMS (235), the short form of the pair at 235 and 236.
     */
    private static String [] strLan236 = 
    {
        "No matching Items",
        "No matching Items",
        "No matching Items",
        "No matching Items",
        "No matching Items",
        "No matching Items",
        "Pas de produits égalant",
        "Pas de produits égalant"
    };
    /**
     * Row for LOC_NO_MATCHING_ITEMS_LONG (236). Column 0 asks the user to choose a different set
     * of filters.
     */
    private static String [] strLan237 = 
    {
        "No matching items for your filter criteria, please select a different set of filters.",
        "No matching items for your filter criteria, please select a different set of filters.",
        "No matching items for your filter criteria, please select a different set of filters.",
        "No matching items for your filter criteria, please select a different set of filters.",
        "No matching items for your filter criteria, please select a different set of filters.",
        "No matching items for your filter criteria, please select a different set of filters.",
        "Pas d'articles correspondants à vos critères de filtre, s'il vous plaît sélectionner un ensemble de filtres différente.",
        "Pas d'articles correspondants à vos critères de filtre, s'il vous plaît sélectionner un ensemble de filtres différente."
    };
    /**
     * Row for LOC_EVENT_NOT_AVAIL_PART1 (237), the opening words of a sentence the next row
     * finishes. Neither half has a space at the joint, so building "The event" + " " + an event
     * name + " " + "is not currently available" needs both spaces added.
     */
    private static String [] strLan238 = 
    {
        "The event",
        "The event",
        "The event",
        "The event",
        "The event",
        "The event",
        "L'événement",
        "L'événement"
    };
    /**
     * Row for LOC_EVENT_NOT_AVAIL_PART2 (238), the second half of the phrase begun at 237. It
     * starts with a lowercase letter and has no leading space.
     */
    private static String [] strLan239 = 
    {
        "is not currently available",
        "is not currently available",
        "is not currently available",
        "is not currently available",
        "is not currently available",
        "is not currently available",
        "n'est pas disponible actuellement",
        "n'est pas disponible actuellement"
    };
    /**
     * Row for LOC_SELECT_EVENT_BELOW (239). Column 6 gives "Sélectionnez un événement ci-dessous
     * pour installer et exécuter un événement."
     */
    private static String [] strLan240 = 
    {
        "Select an event below to install and run an event.",
        "Select an event below to install and run an event.",
        "Select an event below to install and run an event.",
        "Select an event below to install and run an event.",
        "Select an event below to install and run an event.",
        "Select an event below to install and run an event.",
        "Sélectionnez un événement ci-dessous pour installer et exécuter un événement.",
        "Sélectionnez un événement ci-dessous pour installer et exécuter un événement."
    };
    /**
     * Row for LOC_NO_VALID_EVENT (240). Column 6 gives "Pas d'événement valide n'a été trouvée."
     */
    private static String [] strLan241 = 
    {
        "No Valid Event found.",
        "No Valid Event found.",
        "No Valid Event found.",
        "No Valid Event found.",
        "No Valid Event found.",
        "No Valid Event found.",
        "Pas d'événement valide n'a été trouvée.",
        "Pas d'événement valide n'a été trouvée."
    };
    /**
     * Row for LOC_NO_INTERNET_RESTART_TRY_AGAIN (241). Column 0 asks for a good connection and a
     * restart.
     */
    private static String [] strLan242 = 
    {
        "Make sure you have a good internet connection and restart app.",
        "Make sure you have a good internet connection and restart app.",
        "Make sure you have a good internet connection and restart app.",
        "Make sure you have a good internet connection and restart app.",
        "Make sure you have a good internet connection and restart app.",
        "Make sure you have a good internet connection and restart app.",
        "Assurez-vous que vous avez une bonne connexion Internet et redémarrez app.",
        "Assurez-vous que vous avez une bonne connexion Internet et redémarrez app."
    };
    /**
     * Row for LOC_CONF_FAILED_DL_RESTART (242). Every entry ends with a colon, so it reads as a
     * lead-in to whatever follows, and no entry ends with a space.
     */
    private static String [] strLan243 = 
    {
        "One or more of the files for your conference failed to download, please make sure you have an internet connection and restart the app:",
        "One or more of the files for your conference failed to download, please make sure you have an internet connection and restart the app:",
        "One or more of the files for your conference failed to download, please make sure you have an internet connection and restart the app:",
        "One or more of the files for your conference failed to download, please make sure you have an internet connection and restart the app:",
        "One or more of the files for your conference failed to download, please make sure you have an internet connection and restart the app:",
        "One or more of the files for your conference failed to download, please make sure you have an internet connection and restart the app:",
        "Un ou plusieurs des fichiers de votre conférence n'a pas pu télécharger, s'il vous plaît assurez-vous que vous avez une connexion Internet et redémarrez l'application:",
        "Un ou plusieurs des fichiers de votre conférence n'a pas pu télécharger, s'il vous plaît assurez-vous que vous avez une connexion Internet et redémarrez l'application:"
    };
    /**
     * Row for LOC_DL_AUTH_ERROR (243). Column 6 gives "Télécharger Erreur d'authentification".
     */
    private static String [] strLan244 = 
    {
        "Download Authentication Error",
        "Download Authentication Error",
        "Download Authentication Error",
        "Download Authentication Error",
        "Download Authentication Error",
        "Download Authentication Error",
        "Télécharger Erreur d'authentification",
        "Télécharger Erreur d'authentification"
    };
    /**
     * Row for LOC_LOCATIONS (244). Column 6 gives "Emplacements".
     */
    private static String [] strLan245 = 
    {
        "Locations",
        "Locations",
        "Locations",
        "Locations",
        "Locations",
        "Locations",
        "Emplacements",
        "Emplacements"
    };
    /**
     * Row for LOC_UNABLE_TO_FIND_MEDIA (245). Column 0 reads "Unable to find Media Item".
     */
    private static String [] strLan246 = 
    {
        "Unable to find Media Item",
        "Unable to find Media Item",
        "Unable to find Media Item",
        "Unable to find Media Item",
        "Unable to find Media Item",
        "Unable to find Media Item",
        "Impossible de trouver l'article avec les médias",
        "Impossible de trouver l'article avec les médias"
    };
    /**
     * Row for LOC_NO_MATCHING_LOCATION (246), the short form. The sentence form is
     * LOC_CANT_FIND_MATCHING_LOCATION in the next row.
     */
    private static String [] strLan247 = 
    {
        "No Matching Location",
        "No Matching Location",
        "No Matching Location",
        "No Matching Location",
        "No Matching Location",
        "No Matching Location",
        "Non Localisation Correspondants",
        "Non Localisation Correspondants"
    };
    /**
     * Row for LOC_CANT_FIND_MATCHING_LOCATION (247). Column 6 gives "Impossible de trouver un
     * emplacement appariement".
     */
    private static String [] strLan248 = 
    {
        "Unable to find a matching location",
        "Unable to find a matching location",
        "Unable to find a matching location",
        "Unable to find a matching location",
        "Unable to find a matching location",
        "Unable to find a matching location",
        "Impossible de trouver un emplacement appariement",
        "Impossible de trouver un emplacement appariement"
    };
    /**
     * Row for LOC_CANT_LAUNCH (248). Column 6 gives "Impossible de Lancer".
     */
    private static String [] strLan249 = 
    {
        "Unable to Launch",
        "Unable to Launch",
        "Unable to Launch",
        "Unable to Launch",
        "Unable to Launch",
        "Unable to Launch",
        "Impossible de Lancer",
        "Impossible de Lancer"
    };
    /**
     * Row for LOC_CANT_FIND_APP (249). Column 6 gives "Impossible de trouver l'application".
     */
    private static String [] strLan250 = 
    {
        "Unable to find application",
        "Unable to find application",
        "Unable to find application",
        "Unable to find application",
        "Unable to find application",
        "Unable to find application",
        "Impossible de trouver l'application",
        "Impossible de trouver l'application"
    };
    /**
     * Row for LOC_INTERNET_UNAVAILABLE_CANT_DL_SLIDES (250). Column 6 gives "Internet
     * indisponible, incapables de télécharger les diapositives".
     */
    private static String [] strLan251 = 
    {
        "Internet unavailable, unable to download slides",
        "Internet unavailable, unable to download slides",
        "Internet unavailable, unable to download slides",
        "Internet unavailable, unable to download slides",
        "Internet unavailable, unable to download slides",
        "Internet unavailable, unable to download slides",
        "Internet indisponible, incapables de télécharger les diapositives",
        "Internet indisponible, incapables de télécharger les diapositives"
    };
    /**
     * Row for LOC_CANT_AUTH_USER (251). Column 6 gives "Impossible d'authentifier l'utilisateur".
     */
    private static String [] strLan252 = 
    {
        "Unable to authenticate user",
        "Unable to authenticate user",
        "Unable to authenticate user",
        "Unable to authenticate user",
        "Unable to authenticate user",
        "Unable to authenticate user",
        "Impossible d'authentifier l'utilisateur",
        "Impossible d'authentifier l'utilisateur"
    };
    /**
     * Row for LOC_ENTER_CREDS (252). Column 0 reads "Enter Credentials".
     */
    private static String [] strLan253 = 
    {
        "Enter Credentials",
        "Enter Credentials",
        "Enter Credentials",
        "Enter Credentials",
        "Enter Credentials",
        "Enter Credentials",
        "Entrez de vérification des pouvoirs",
        "Entrez de vérification des pouvoirs"
    };
    /**
     * Row for LOC_RESULTS (253). Column 6 gives "Résultats".
     */
    private static String [] strLan254 = 
    {
        "Results",
        "Results",
        "Results",
        "Results",
        "Results",
        "Results",
        "Résultats",
        "Résultats"
    };
    /**
     * Row for LOC_FILTER_OR_SEARCH_RESULTS (254), the last row. Its position is NUM_LOC_MACROS
     * minus one, and a new row goes after it as strLan256 with key 255.
     */
    private static String [] strLan255 = 
    {
        "Filter or search your results.",
        "Filter or search your results.",
        "Filter or search your results.",
        "Filter or search your results.",
        "Filter or search your results.",
        "Filter or search your results.",
        "Filtrer ou rechercher vos résultats.",
        "Filtrer ou rechercher vos résultats."
    };
    
    /**
     * Stores the column that GetString(int) reads from every row. There is no range check: a value
     * outside 0 to 7 is accepted here and fails only at the next GetString(int) call, with an
     * ArrayIndexOutOfBoundsException. It doesn't touch initialized, so it can be called before or
     * after the table is built. In the day rows, 0 gives English, 1 Portuguese, 2 German, 3 Dutch,
     * 4 and 5 Spanish, and 6 and 7 French.
     */
    public static void SetLanguage(int lang)
    {
        language = lang;
    }
    /**
     * Builds strList by appending the 255 rows in key order, so the row for key k sits at position
     * k. For example, LOC_CANCEL is 13 and strLan14 is the fourteenth add, landing at index 13.
     * The order of the add calls is the whole mapping: swapping, dropping or inserting a line
     * shifts every later key onto the wrong text. It leaves initialized alone, so calling it
     * directly doesn't stop GetString from building the list again on first use.
     */
    public static void init()
    {
        // A new list replaces any earlier one instead of being appended to, so a second call
        // doesn't double the rows.
        strList = new ArrayList<String[]>();

        // The first add lands at index 0, matching LOC_ABOUT_DESC. From here on, each strLanN goes
        // to index N-1.
        strList.add(strLan1);
        strList.add(strLan2);
        strList.add(strLan3);
        strList.add(strLan4);
        strList.add(strLan5);
        strList.add(strLan6);
        strList.add(strLan7);
        strList.add(strLan8);
        strList.add(strLan9);
        strList.add(strLan10);
        strList.add(strLan11);
        strList.add(strLan12);
        strList.add(strLan13);
        strList.add(strLan14);
        strList.add(strLan15);
        strList.add(strLan16);
        strList.add(strLan17);
        strList.add(strLan18);
        // strLan19 to strLan25 land at 18 to 24, the day rows in alphabetical order starting with
        // Friday, matching the LOC_DAY_* values.
        strList.add(strLan19);
        strList.add(strLan20);
        strList.add(strLan21);
        strList.add(strLan22);
        strList.add(strLan23);
        strList.add(strLan24);
        strList.add(strLan25);
        strList.add(strLan26);
        strList.add(strLan27);
        strList.add(strLan28);
        strList.add(strLan29);
        strList.add(strLan30);
        strList.add(strLan31);
        strList.add(strLan32);
        strList.add(strLan33);
        strList.add(strLan34);
        strList.add(strLan35);
        strList.add(strLan36);
        strList.add(strLan37);
        strList.add(strLan38);
        strList.add(strLan39);
        strList.add(strLan40);
        strList.add(strLan41);
        strList.add(strLan42);
        strList.add(strLan43);
        strList.add(strLan44);
        strList.add(strLan45);
        strList.add(strLan46);
        strList.add(strLan47);
        strList.add(strLan48);
        strList.add(strLan49);
        strList.add(strLan50);
        strList.add(strLan51);
        strList.add(strLan52);
        strList.add(strLan53);
        strList.add(strLan54);
        strList.add(strLan55);
        strList.add(strLan56);
        strList.add(strLan57);
        strList.add(strLan58);
        strList.add(strLan59);
        strList.add(strLan60);
        strList.add(strLan61);
        // strLan62 to strLan73 land at 61 to 72, the month rows, also in alphabetical order
        // starting with April.
        strList.add(strLan62);
        strList.add(strLan63);
        strList.add(strLan64);
        strList.add(strLan65);
        strList.add(strLan66);
        strList.add(strLan67);
        strList.add(strLan68);
        strList.add(strLan69);
        strList.add(strLan70);
        strList.add(strLan71);
        strList.add(strLan72);
        strList.add(strLan73);
        strList.add(strLan74);
        strList.add(strLan75);
        strList.add(strLan76);
        strList.add(strLan77);
        strList.add(strLan78);
        strList.add(strLan79);
        strList.add(strLan80);
        strList.add(strLan81);
        strList.add(strLan82);
        strList.add(strLan83);
        strList.add(strLan84);
        strList.add(strLan85);
        strList.add(strLan86);
        strList.add(strLan87);
        strList.add(strLan88);
        strList.add(strLan89);
        strList.add(strLan90);
        strList.add(strLan91);
        strList.add(strLan92);
        strList.add(strLan93);
        strList.add(strLan94);
        strList.add(strLan95);
        strList.add(strLan96);
        strList.add(strLan97);
        strList.add(strLan98);
        strList.add(strLan99);
        strList.add(strLan100);
        strList.add(strLan101);
        strList.add(strLan102);
        strList.add(strLan103);
        strList.add(strLan104);
        strList.add(strLan105);
        strList.add(strLan106);
        strList.add(strLan107);
        strList.add(strLan108);
        strList.add(strLan109);
        strList.add(strLan110);
        strList.add(strLan111);
        strList.add(strLan112);
        strList.add(strLan113);
        strList.add(strLan114);
        strList.add(strLan115);
        strList.add(strLan116);
        strList.add(strLan117);
        strList.add(strLan118);
        strList.add(strLan119);
        strList.add(strLan120);
        strList.add(strLan121);
        strList.add(strLan122);
        strList.add(strLan123);
        strList.add(strLan124);
        strList.add(strLan125);
        strList.add(strLan126);
        strList.add(strLan127);
        strList.add(strLan128);
        strList.add(strLan129);
        strList.add(strLan130);
        strList.add(strLan131);
        strList.add(strLan132);
        strList.add(strLan133);
        strList.add(strLan134);
        strList.add(strLan135);
        strList.add(strLan136);
        strList.add(strLan137);
        strList.add(strLan138);
        strList.add(strLan139);
        strList.add(strLan140);
        strList.add(strLan141);
        strList.add(strLan142);
        strList.add(strLan143);
        strList.add(strLan144);
        strList.add(strLan145);
        strList.add(strLan146);
        strList.add(strLan147);
        strList.add(strLan148);
        strList.add(strLan149);
        strList.add(strLan150);
        strList.add(strLan151);
        strList.add(strLan152);
        strList.add(strLan153);
        strList.add(strLan154);
        strList.add(strLan155);
        strList.add(strLan156);
        strList.add(strLan157);
        strList.add(strLan158);
        strList.add(strLan159);
        strList.add(strLan160);
        // strLan161 and strLan162 land at 160 and 161, the two LOC_CONTACT_DELETE fragments.
        strList.add(strLan161);
        strList.add(strLan162);
        strList.add(strLan163);
        strList.add(strLan164);
        strList.add(strLan165);
        strList.add(strLan166);
        strList.add(strLan167);
        strList.add(strLan168);
        strList.add(strLan169);
        strList.add(strLan170);
        strList.add(strLan171);
        strList.add(strLan172);
        strList.add(strLan173);
        strList.add(strLan174);
        strList.add(strLan175);
        strList.add(strLan176);
        strList.add(strLan177);
        strList.add(strLan178);
        strList.add(strLan179);
        strList.add(strLan180);
        strList.add(strLan181);
        strList.add(strLan182);
        strList.add(strLan183);
        strList.add(strLan184);
        strList.add(strLan185);
        strList.add(strLan186);
        strList.add(strLan187);
        strList.add(strLan188);
        strList.add(strLan189);
        strList.add(strLan190);
        strList.add(strLan191);
        strList.add(strLan192);
        strList.add(strLan193);
        strList.add(strLan194);
        // strLan195 lands at 194, the value of NO_CONTACTS_USE_PLUS_BUTTON.
        strList.add(strLan195);
        strList.add(strLan196);
        strList.add(strLan197);
        strList.add(strLan198);
        strList.add(strLan199);
        strList.add(strLan200);
        strList.add(strLan201);
        strList.add(strLan202);
        strList.add(strLan203);
        strList.add(strLan204);
        strList.add(strLan205);
        strList.add(strLan206);
        strList.add(strLan207);
        strList.add(strLan208);
        strList.add(strLan209);
        strList.add(strLan210);
        strList.add(strLan211);
        strList.add(strLan212);
        strList.add(strLan213);
        strList.add(strLan214);
        strList.add(strLan215);
        strList.add(strLan216);
        strList.add(strLan217);
        strList.add(strLan218);
        strList.add(strLan219);
        strList.add(strLan220);
        strList.add(strLan221);
        strList.add(strLan222);
        strList.add(strLan223);
        strList.add(strLan224);
        strList.add(strLan225);
        strList.add(strLan226);
        strList.add(strLan227);
        strList.add(strLan228);
        strList.add(strLan229);
        strList.add(strLan230);
        strList.add(strLan231);
        strList.add(strLan232);
        strList.add(strLan233);
        strList.add(strLan234);
        strList.add(strLan235);
        strList.add(strLan236);
        strList.add(strLan237);
        // strLan238 and strLan239 land at 237 and 238, the two halves of the event-not-available
        // sentence.
        strList.add(strLan238);
        strList.add(strLan239);
        strList.add(strLan240);
        strList.add(strLan241);
        strList.add(strLan242);
        strList.add(strLan243);
        strList.add(strLan244);
        strList.add(strLan245);
        strList.add(strLan246);
        strList.add(strLan247);
        strList.add(strLan248);
        strList.add(strLan249);
        strList.add(strLan250);
        strList.add(strLan251);
        strList.add(strLan252);
        strList.add(strLan253);
        strList.add(strLan254);
        // The last add lands at index 254, LOC_FILTER_OR_SEARCH_RESULTS, leaving the list size at
        // 255, the value of NUM_LOC_MACROS.
        strList.add(strLan255);
    }
    
	/**
	 * Returns the text for a key in the current language. It builds the table on first use, then
	 * picks row str_macro and column language. Example: after SetLanguage(6),
	 * GetString(LOC_CANCEL) reads row 13 and returns "Annuler". A key below 0 or above 254 makes
	 * ArrayList.get throw IndexOutOfBoundsException, and a language outside 0 to 7 throws
	 * ArrayIndexOutOfBoundsException from the array read.
	 */
	public static String GetString(int str_macro)
	{
		// The table is built lazily on the first lookup, so strList stays null until a GetString
		// call runs or init is called directly.
		if (!initialized)
		{
			init();
			// Set after init so that later calls skip the rebuild and reuse the same list.
			initialized = true;
		}
		// A two-step lookup: strList.get picks the row for the key, then [language] picks the
		// column. With language 0, GetString(LOC_DAY_MONDAY) reads row 19, column 0, and returns
		// "Monday".
		return strList.get(str_macro)[language];
	}
	
    /**
     * The same lookup, but with an explicit column that ignores the stored language and leaves it
     * unchanged. A caller can fetch one string in another language without a SetLanguage round
     * trip: GetString(LOC_SAVE, 3) returns "Opslaan" whatever language holds. Bad keys and columns
     * fail with the same exceptions as the one-argument form.
     */
    public static String GetString(int str_macro, int lang_macro)
    {
        // The same lazy build as the one-argument form, so either overload can be the first call.
        if (!initialized)
        {
            init();
            initialized = true;
        }
        // lang_macro is used directly as the array index, so a value outside 0 to 7 throws
        // ArrayIndexOutOfBoundsException.
        return strList.get(str_macro)[lang_macro];
    }

	
}
