/*
 * Keeps an Android app's local SQLite store for shopping baskets and their reference data: cart
 * lines, the property rows selected for each line, one plan per basket, a cached branch-order JSON
 * per id, countries with names in three languages, active countries, languages and keyed
 * sentences. A caller opens the shared db handle with openWritable or openReadable before calling
 * anything else, and close releases it; getCheckboxProperties instead opens and closes the handle
 * by itself. Cart rows in google_shopping_cart link to google_product_per rows through pro_ptid. A
 * cart line is found by its product id plus the sorted set of its radio-button property ids, which
 * findCartItemId and findCartItemQuantity compare; insert, update and replace go through those
 * finders, and so does delete when properties are given. onCreate builds the version-7 schema,
 * while onUpgrade adds or rebuilds tables for older files.
 */
package com.evlerix.imi24.app.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlerix.imi24.app.model.AddressParts;
import com.evlerix.imi24.app.model.BptnEntry;
import com.evlerix.imi24.app.model.BranchOrderResponse;
import com.evlerix.imi24.app.model.CartItem2;
import com.evlerix.imi24.app.model.CountryCode;
import com.evlerix.imi24.app.model.CountryItem;
import com.evlerix.imi24.app.model.CountryName;
import com.evlerix.imi24.app.model.DynamicText;
import com.evlerix.imi24.app.model.Item;
import com.evlerix.imi24.app.model.Order;
import com.evlerix.imi24.app.model.OrderContext;
import com.evlerix.imi24.app.model.PlanSet;
import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.model.ProductPage;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Because it extends SQLiteOpenHelper, the framework calls onCreate when the file is new and
 * onUpgrade when the stored version is below 7. Every other method works on the db field rather
 * than on the helper's own accessors.
 */
public class CartDatabase extends SQLiteOpenHelper {

	/**
	 * Used by getBchstn, which passes it to AppUtils.showError when stored JSON fails to decode;
	 * getContext also exposes it.
	 */
	Context context;

	/**
	 * Every query method shares this handle. It stays null until openWritable or openReadable
	 * runs, and close() and getCheckboxProperties close it. A call made before opening, or after a
	 * close without reopening, therefore fails.
	 */
	SQLiteDatabase db;

	public CartDatabase(Context context) {
		// onUpgrade compares oldVersion against this 7. A fresh install runs only onCreate, so
		// raising the version needs a new step in onUpgrade and the matching DDL in onCreate.
		super(context, "google_database_shopping_cart.db", null, 7);
		this.context = context;
	}

	/**
	 * Returns true as soon as country_trans holds at least one row in any language. It does not
	 * check that all three languages or all 250 countries are present.
	 */
	public Boolean hasCountryTranslations(){
		Cursor cursor = db.rawQuery("SELECT * FROM country_trans", null);
		if (cursor.getCount()>0){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Seeds google_country with explicit ids 1 to 250, split over three statements. Each row holds
	 * a dialling code, two- and three-letter codes and an upper-case full name. id is the primary
	 * key, so a second run makes execSQL throw on the first duplicate id; hasCountries reports
	 * whether rows already exist.
	 */
	public void insertCountries(){
		// Ids 1 to 100. Several countries share a dialling code: ids 38, 224, 225 and 249 all
		// carry '+1'. So g_co alone does not identify a country; the id does.
		db.execSQL("INSERT INTO  google_country('id','g_co','g_isp','g_iso3','g_full_name') VALUES (1, '+98', 'IR', 'IRN', 'IRAN, ISLAMIC REPUBLIC OF' ), (2, '+971', 'AE', 'ARE', 'UNITED ARAB EMIRATES' ), (3, '+213', 'DZ', 'DZA', 'ALGERIA' ), (4, '+1684', 'AS', 'ASM', 'AMERICAN SAMOA' ), (5, '+376', 'AD', 'AND', 'ANDORRA' ), (6, '+244', 'AO', 'AGO', 'ANGOLA' ), (7, '+1264', 'AI', 'AIA', 'ANGUILLA' ), (8, '+672', 'AQ', 'ATA', 'ANTARCTICA' ), (9, '+1268', 'AG', 'ATG', 'ANTIGUA AND BARBUDA' ), (10, '+54', 'AR', 'ARG', 'ARGENTINA' ), (11, '+374', 'AM', 'ARM', 'ARMENIA' ), (12, '+297', 'AW', 'ABW', 'ARUBA' ), (13, '+61', 'AU', 'AUS', 'AUSTRALIA' ), (14, '+43', 'AT', 'AUT', 'AUSTRIA' ), (15, '+994', 'AZ', 'AZE', 'AZERBAIJAN' ), (16, '+1242', 'BS', 'BHS', 'BAHAMAS' ), (17, '+973', 'BH', 'BHR', 'BAHRAIN' ), (18, '+880', 'BD', 'BGD', 'BANGLADESH' ), (19, '+1246', 'BB', 'BRB', 'BARBADOS' ), (20, '+375', 'BY', 'BLR', 'BELARUS' ), (21, '+32', 'BE', 'BEL', 'BELGIUM' ), (22, '+501', 'BZ', 'BLZ', 'BELIZE' ), (23, '+229', 'BJ', 'BEN', 'BENIN' ), (24, '+1441', 'BM', 'BMU', 'BERMUDA' ), (25, '+975', 'BT', 'BTN', 'BHUTAN' ), (26, '+591', 'BO', 'BOL', 'BOLIVIA' ), (27, '+387', 'BA', 'BIH', 'BOSNIA AND HERZEGOVINA' ), (28, '+267', 'BW', 'BWA', 'BOTSWANA' ), (29, '+47', 'BV', 'BVT', 'BOUVET ISLAND' ), (30, '+55', 'BR', 'BRA', 'BRAZIL' ), (31, '+246', 'IO', 'IOT', 'BRITISH INDIAN OCEAN TERRITORY' ), (32, '+673', 'BN', 'BRN', 'BRUNEI DARUSSALAM' ), (33, '+359', 'BG', 'BGR', 'BULGARIA' ), (34, '+226', 'BF', 'BFA', 'BURKINA FASO' ), (35, '+257', 'BI', 'BDI', 'BURUNDI' ), (36, '+855', 'KH', 'KHM', 'CAMBODIA' ), (37, '+237', 'CM', 'CMR', 'CAMEROON' ), (38, '+1', 'CA', 'CAN', 'CANADA' ), (39, '+238', 'CV', 'CPV', 'CAPE VERDE' ), (40, '+1345', 'KY', 'CYM', 'CAYMAN ISLANDS' ), (41, '+236', 'CF', 'CAF', 'CENTRAL AFRICAN REPUBLIC' ), (42, '+235', 'TD', 'TCD', 'CHAD' ), (43, '+56', 'CL', 'CHL', 'CHILE' ), (44, '+86', 'CN', 'CHN', 'CHINA' ), (45, '+61', 'CX', 'CXR', 'CHRISTMAS ISLAND' ), (46, '+672', 'CC', 'CCK', 'COCOS (KEELING) ISLANDS' ), (47, '+57', 'CO', 'COL', 'COLOMBIA' ), (48, '+269', 'KM', 'COM', 'COMOROS' ), (49, '+242', 'CG', 'COG', 'CONGO' ), (50, '+243', 'CD', 'COD', 'CONGO, THE DEMOCRATIC REPUBLIC OF THE' ), (51, '+682', 'CK', 'COK', 'COOK ISLANDS' ), (52, '+506', 'CR', 'CRI', 'COSTA RICA' ), (53, '+225', 'CI', 'CIV', 'COTE D IVOIRE' ), (54, '+385', 'HR', 'HRV', 'CROATIA' ), (55, '+53', 'CU', 'CUB', 'CUBA' ), (56, '+357', 'CY', 'CYP', 'CYPRUS' ), (57, '+420', 'CZ', 'CZE', 'CZECH REPUBLIC' ), (58, '+45', 'DK', 'DNK', 'DENMARK' ), (59, '+253', 'DJ', 'DJI', 'DJIBOUTI' ), (60, '+1767', 'DM', 'DMA', 'DOMINICA' ), (61, '+1809', 'DO', 'DOM', 'DOMINICAN REPUBLIC' ), (62, '+593', 'EC', 'ECU', 'ECUADOR' ), (63, '+20', 'EG', 'EGY', 'EGYPT' ), (64, '+503', 'SV', 'SLV', 'EL SALVADOR' ), (65, '+240', 'GQ', 'GNQ', 'EQUATORIAL GUINEA' ), (66, '+291', 'ER', 'ERI', 'ERITREA' ), (67, '+372', 'EE', 'EST', 'ESTONIA' ), (68, '+251', 'ET', 'ETH', 'ETHIOPIA' ), (69, '+500', 'FK', 'FLK', 'FALKLAND ISLANDS (MALVINAS)' ), (70, '+298', 'FO', 'FRO', 'FAROE ISLANDS' ), (71, '+679', 'FJ', 'FJI', 'FIJI' ), (72, '+358', 'FI', 'FIN', 'FINLAND' ), (73, '+33', 'FR', 'FRA', 'FRANCE' ), (74, '+594', 'GF', 'GUF', 'FRENCH GUIANA' ), (75, '+689', 'PF', 'PYF', 'FRENCH POLYNESIA' ), (76, '+262', 'TF', 'ATF', 'FRENCH SOUTHERN TERRITORIES' ), (77, '+241', 'GA', 'GAB', 'GABON' ), (78, '+220', 'GM', 'GMB', 'GAMBIA' ), (79, '+995', 'GE', 'GEO', 'GEORGIA' ), (80, '+49', 'DE', 'DEU', 'GERMANY' ), (81, '+233', 'GH', 'GHA', 'GHANA' ), (82, '+350', 'GI', 'GIB', 'GIBRALTAR' ), (83, '+30', 'GR', 'GRC', 'GREECE' ), (84, '+299', 'GL', 'GRL', 'GREENLAND' ), (85, '+1473', 'GD', 'GRD', 'GRENADA' ), (86, '+590', 'GP', 'GLP', 'GUADELOUPE' ), (87, '+1671', 'GU', 'GUM', 'GUAM' ), (88, '+502', 'GT', 'GTM', 'GUATEMALA' ), (89, '+224', 'GN', 'GIN', 'GUINEA' ), (90, '+245', 'GW', 'GNB', 'GUINEA-BISSAU' ), (91, '+592', 'GY', 'GUY', 'GUYANA' ), (92, '+509', 'HT', 'HTI', 'HAITI' ), (93, '+39', 'VA', 'VAT', 'HOLY SEE (VATICAN CITY STATE)' ), (94, '+504', 'HN', 'HND', 'HONDURAS' ), (95, '+852', 'HK', 'HKG', 'HONG KONG' ), (96, '+36', 'HU', 'HUN', 'HUNGARY' ), (97, '+354', 'IS', 'ISL', 'ICELAND' ), (98, '+91', 'IN', 'IND', 'INDIA' ), (99, '+62', 'ID', 'IDN', 'INDONESIA' ), (100, '+93', 'AF', 'AFG', 'AFGHANISTAN' ); ");
		// Ids 101 to 200. country_trans.cidt and active_country.cida point at these ids, so stored
		// rows in those tables depend on the numbers staying the same.
		db.execSQL("INSERT INTO  google_country('id','g_co','g_isp','g_iso3','g_full_name') VALUES (101, '+964', 'IQ', 'IRQ', 'IRAQ' ), (102, '+353', 'IE', 'IRL', 'IRELAND' ), (103, '+972', 'IL', 'ISR', 'ISRAEL' ), (104, '+39', 'IT', 'ITA', 'ITALY' ), (105, '+1876', 'JM', 'JAM', 'JAMAICA' ), (106, '+81', 'JP', 'JPN', 'JAPAN' ), (107, '+962', 'JO', 'JOR', 'JORDAN' ), (108, '+7', 'KZ', 'KAZ', 'KAZAKHSTAN' ), (109, '+254', 'KE', 'KEN', 'KENYA' ), (110, '+686', 'KI', 'KIR', 'KIRIBATI' ), (111, '+850', 'KP', 'PRK', 'KOREA, DEMOCRATIC PEOPLES REPUBLIC OF' ), (112, '+82', 'KR', 'KOR', 'KOREA, REPUBLIC OF' ), (113, '+965', 'KW', 'KWT', 'KUWAIT' ), (114, '+996', 'KG', 'KGZ', 'KYRGYZSTAN' ), (115, '+856', 'LA', 'LAO', 'LAO PEOPLES DEMOCRATIC REPUBLIC' ), (116, '+371', 'LV', 'LVA', 'LATVIA' ), (117, '+961', 'LB', 'LBN', 'LEBANON' ), (118, '+266', 'LS', 'LSO', 'LESOTHO' ), (119, '+231', 'LR', 'LBR', 'LIBERIA' ), (120, '+218', 'LY', 'LBY', 'LIBYAN ARAB JAMAHIRIYA' ), (121, '+423', 'LI', 'LIE', 'LIECHTENSTEIN' ), (122, '+370', 'LT', 'LTU', 'LITHUANIA' ), (123, '+352', 'LU', 'LUX', 'LUXEMBOURG' ), (124, '+853', 'MO', 'MAC', 'MACAO' ), (125, '+389', 'MK', 'MKD', 'MACEDONIA, THE FORMER YUGOSLAV REPUBLIC OF' ), (126, '+261', 'MG', 'MDG', 'MADAGASCAR' ), (127, '+265', 'MW', 'MWI', 'MALAWI' ), (128, '+60', 'MY', 'MYS', 'MALAYSIA' ), (129, '+960', 'MV', 'MDV', 'MALDIVES' ), (130, '+223', 'ML', 'MLI', 'MALI' ), (131, '+356', 'MT', 'MLT', 'MALTA' ), (132, '+692', 'MH', 'MHL', 'MARSHALL ISLANDS' ), (133, '+596', 'MQ', 'MTQ', 'MARTINIQUE' ), (134, '+222', 'MR', 'MRT', 'MAURITANIA' ), (135, '+230', 'MU', 'MUS', 'MAURITIUS' ), (136, '+269', 'YT', 'MYT', 'MAYOTTE' ), (137, '+52', 'MX', 'MEX', 'MEXICO' ), (138, '+691', 'FM', 'FSM', 'MICRONESIA, FEDERATED STATES OF' ), (139, '+373', 'MD', 'MDA', 'MOLDOVA, REPUBLIC OF' ), (140, '+377', 'MC', 'MCO', 'MONACO' ), (141, '+976', 'MN', 'MNG', 'MONGOLIA' ), (142, '+1664', 'MS', 'MSR', 'MONTSERRAT' ), (143, '+212', 'MA', 'MAR', 'MOROCCO' ), (144, '+258', 'MZ', 'MOZ', 'MOZAMBIQUE' ), (145, '+95', 'MM', 'MMR', 'MYANMAR' ), (146, '+264', 'NA', 'NAM', 'NAMIBIA' ), (147, '+674', 'NR', 'NRU', 'NAURU' ), (148, '+977', 'NP', 'NPL', 'NEPAL' ), (149, '+31', 'NL', 'NLD', 'NETHERLANDS' ), (150, '+599', 'AN', 'ANT', 'NETHERLANDS ANTILLES' ), (151, '+687', 'NC', 'NCL', 'NEW CALEDONIA' ), (152, '+64', 'NZ', 'NZL', 'NEW ZEALAND' ), (153, '+505', 'NI', 'NIC', 'NICARAGUA' ), (154, '+227', 'NE', 'NER', 'NIGER' ), (155, '+234', 'NG', 'NGA', 'NIGERIA' ), (156, '+683', 'NU', 'NIU', 'NIUE' ), (157, '+672', 'NF', 'NFK', 'NORFOLK ISLAND' ), (158, '+1670', 'MP', 'MNP', 'NORTHERN MARIANA ISLANDS' ), (159, '+47', 'NO', 'NOR', 'NORWAY' ), (160, '+968', 'OM', 'OMN', 'OMAN' ), (161, '+92', 'PK', 'PAK', 'PAKISTAN' ), (162, '+680', 'PW', 'PLW', 'PALAU' ), (163, '+970', 'PS', 'PSE', 'PALESTINIAN TERRITORY, OCCUPIED' ), (164, '+507', 'PA', 'PAN', 'PANAMA' ), (165, '+675', 'PG', 'PNG', 'PAPUA NEW GUINEA' ), (166, '+595', 'PY', 'PRY', 'PARAGUAY' ), (167, '+51', 'PE', 'PER', 'PERU' ), (168, '+63', 'PH', 'PHL', 'PHILIPPINES' ), (169, '+64', 'PN', 'PCN', 'PITCAIRN' ), (170, '+48', 'PL', 'POL', 'POLAND' ), (171, '+351', 'PT', 'PRT', 'PORTUGAL' ), (172, '+1787', 'PR', 'PRI', 'PUERTO RICO' ), (173, '+974', 'QA', 'QAT', 'QATAR' ), (174, '+262', 'RE', 'REU', 'REUNION' ), (175, '+40', 'RO', 'ROU', 'ROMANIA' ), (176, '+7', 'RU', 'RUS', 'RUSSIAN FEDERATION' ), (177, '+250', 'RW', 'RWA', 'RWANDA' ), (178, '+290', 'SH', 'SHN', 'SAINT HELENA' ), (179, '+1869', 'KN', 'KNA', 'SAINT KITTS AND NEVIS' ), (180, '+1758', 'LC', 'LCA', 'SAINT LUCIA' ), (181, '+508', 'PM', 'SPM', 'SAINT PIERRE AND MIQUELON' ), (182, '+1784', 'VC', 'VCT', 'SAINT VINCENT AND THE GRENADINES' ), (183, '+684', 'WS', 'WSM', 'SAMOA' ), (184, '+378', 'SM', 'SMR', 'SAN MARINO' ), (185, '+239', 'ST', 'STP', 'SAO TOME AND PRINCIPE' ), (186, '+966', 'SA', 'SAU', 'SAUDI ARABIA' ), (187, '+221', 'SN', 'SEN', 'SENEGAL' ), (188, '+248', 'SC', 'SYC', 'SEYCHELLES' ), (189, '+232', 'SL', 'SLE', 'SIERRA LEONE' ), (190, '+65', 'SG', 'SGP', 'SINGAPORE' ), (191, '+421', 'SK', 'SVK', 'SLOVAKIA' ), (192, '+386', 'SI', 'SVN', 'SLOVENIA' ), (193, '+677', 'SB', 'SLB', 'SOLOMON ISLANDS' ), (194, '+252', 'SO', 'SOM', 'SOMALIA' ), (195, '+27', 'ZA', 'ZAF', 'SOUTH AFRICA' ), (196, '+500', 'GS', 'SGS', 'SOUTH GEORGIA AND THE SOUTH SANDWICH ISLANDS' ), (197, '+34', 'ES', 'ESP', 'SPAIN' ), (198, '+94', 'LK', 'LKA', 'SRI LANKA' ), (199, '+249', 'SD', 'SDN', 'SUDAN' ), (200, '+597', 'SR', 'SUR', 'SURINAME' ); ");
		// Ids 201 to 250 complete the set. getActiveCountries inner-joins this table with
		// country_trans, so a country added here without matching translation rows would never
		// appear there.
		db.execSQL("INSERT INTO  google_country('id','g_co','g_isp','g_iso3','g_full_name') VALUES (201, '+47', 'SJ', 'SJM', 'SVALBARD AND JAN MAYEN' ), (202, '+268', 'SZ', 'SWZ', 'SWAZILAND' ), (203, '+46', 'SE', 'SWE', 'SWEDEN' ), (204, '+41', 'CH', 'CHE', 'SWITZERLAND' ), (205, '+963', 'SY', 'SYR', 'SYRIAN ARAB REPUBLIC' ), (206, '+886', 'TW', 'TWN', 'TAIWAN, PROVINCE OF CHINA' ), (207, '+992', 'TJ', 'TJK', 'TAJIKISTAN' ), (208, '+255', 'TZ', 'TZA', 'TANZANIA, UNITED REPUBLIC OF' ), (209, '+66', 'TH', 'THA', 'THAILAND' ), (210, '+670', 'TL', 'TLS', 'TIMOR-LESTE' ), (211, '+228', 'TG', 'TGO', 'TOGO' ), (212, '+690', 'TK', 'TKL', 'TOKELAU' ), (213, '+676', 'TO', 'TON', 'TONGA' ), (214, '+1868', 'TT', 'TTO', 'TRINIDAD AND TOBAGO' ), (215, '+216', 'TN', 'TUN', 'TUNISIA' ), (216, '+90', 'TR', 'TUR', 'TURKEY' ), (217, '+7370', 'TM', 'TKM', 'TURKMENISTAN' ), (218, '+1649', 'TC', 'TCA', 'TURKS AND CAICOS ISLANDS' ), (219, '+688', 'TV', 'TUV', 'TUVALU' ), (220, '+256', 'UG', 'UGA', 'UGANDA' ), (221, '+380', 'UA', 'UKR', 'UKRAINE' ), (222, '+355', 'AL', 'ALB', 'ALBANIA' ), (223, '+44', 'GB', 'GBR', 'UNITED KINGDOM' ), (224, '+1', 'US', 'USA', 'UNITED STATES' ), (225, '+1', 'UM', 'UMI', 'UNITED STATES MINOR OUTLYING ISLANDS' ), (226, '+598', 'UY', 'URY', 'URUGUAY' ), (227, '+998', 'UZ', 'UZB', 'UZBEKISTAN' ), (228, '+678', 'VU', 'VUT', 'VANUATU' ), (229, '+58', 'VE', 'VEN', 'VENEZUELA' ), (230, '+84', 'VN', 'VNM', 'VIET NAM' ), (231, '+1284', 'VG', 'VGB', 'VIRGIN ISLANDS, BRITISH' ), (232, '+1340', 'VI', 'VIR', 'VIRGIN ISLANDS, U.S.' ), (233, '+681', 'WF', 'WLF', 'WALLIS AND FUTUNA' ), (234, '+212', 'EH', 'ESH', 'WESTERN SAHARA' ), (235, '+967', 'YE', 'YEM', 'YEMEN' ), (236, '+260', 'ZM', 'ZMB', 'ZAMBIA' ), (237, '+263', 'ZW', 'ZWE', 'ZIMBABWE' ), (238, '+381', 'RS', 'SRB', 'SERBIA' ), (239, '+382', 'ME', 'MNE', 'MONTENEGRO' ), (240, '+358', 'AX', 'ALA', 'ALAND ISLANDS' ), (241, '+599', 'BQ', 'BES', 'BONAIRE, SINT EUSTATIUS AND SABA' ), (242, '+599', 'CW', 'CUW', 'CURACAO' ), (243, '+44', 'GG', 'GGY', 'GUERNSEY' ), (244, '+44', 'IM', 'IMN', 'ISLE OF MAN' ), (245, '+44', 'JE', 'JEY', 'JERSEY' ), (246, '+383', 'XK', 'XKX', 'KOSOVO' ), (247, '+590', 'BL', 'BLM', 'SAINT BARTHELEMY' ), (248, '+590', 'MF', 'MAF', 'SAINT MARTIN' ), (249, '+1', 'SX', 'SXM', 'SINT MAARTEN' ), (250, '+211', 'SS', 'SSD', 'SOUTH SUDAN');");
	}


	/**
	 * Adds one name per country per language code, with cidt holding the google_country id. The fa
	 * rows come first, then ar, then en, and within each language the ids do not run in numeric
	 * order. country_trans has its own autoincrement key and no uniqueness on cidt and g_lo, so
	 * running this a second time adds duplicates instead of failing; hasCountryTranslations can
	 * gate the call.
	 */
	public void insertCountryTranslations(){
		// fa names for ids 100, 222, 3 to 99, and then 1.
		db.execSQL("INSERT INTO  country_trans('cidt','g_lo','g_name') VALUES (100, 'fa', '\u0627\u0641\u063a\u0627\u0646\u0633\u062a\u0627\u0646' ), (222, 'fa', '\u0622\u0644\u0628\u0627\u0646\u06cc' ), (3, 'fa', '\u0627\u0644\u062c\u0632\u0627\u06cc\u0631' ), (4, 'fa', '\u0633\u0627\u0645\u0648\u0622\u06cc \u0627\u0645\u0631\u06cc\u06a9\u0627' ), (5, 'fa', '\u0622\u0646\u062f\u0648\u0631\u0627' ), (6, 'fa', '\u0622\u0646\u06af\u0648\u0644\u0627' ), (7, 'fa', '\u0622\u0646\u06af\u0648\u06cc\u0644\u0627' ), (8, 'fa', '\u062c\u0646\u0648\u0628\u06af\u0627\u0646' ), (9, 'fa', '\u0622\u0646\u062a\u06cc\u06af\u0648\u0627 \u0648 \u0628\u0627\u0631\u0628\u0648\u062f\u0627' ), (10, 'fa', '\u0622\u0631\u0698\u0627\u0646\u062a\u06cc\u0646' ), (11, 'fa', '\u0627\u0631\u0645\u0646\u0633\u062a\u0627\u0646' ), (12, 'fa', '\u0622\u0631\u0648\u0628\u0627' ), (13, 'fa', '\u0627\u0633\u062a\u0631\u0627\u0644\u06cc\u0627' ), (14, 'fa', '\u0627\u062a\u0631\u06cc\u0634' ), (15, 'fa', '\u062c\u0645\u0647\u0648\u0631\u06cc \u0622\u0630\u0631\u0628\u0627\u06cc\u062c\u0627\u0646' ), (16, 'fa', '\u0628\u0627\u0647\u0627\u0645\u0627' ), (17, 'fa', '\u0628\u062d\u0631\u06cc\u0646' ), (18, 'fa', '\u0628\u0646\u06af\u0644\u0627\u062f\u0634' ), (19, 'fa', '\u0628\u0627\u0631\u0628\u0627\u062f\u0648\u0633' ), (20, 'fa', '\u0628\u0644\u0627\u0631\u0648\u0633' ), (21, 'fa', '\u0628\u0644\u0698\u06cc\u06a9' ), (22, 'fa', '\u0628\u0644\u06cc\u0632' ), (23, 'fa', '\u0628\u0646\u06cc\u0646' ), (24, 'fa', '\u0628\u0631\u0645\u0648\u062f\u0627' ), (25, 'fa', '\u0628\u0648\u062a\u0627\u0646' ), (26, 'fa', '\u0628\u0648\u0644\u06cc\u0648\u06cc' ), (27, 'fa', '\u0628\u0648\u0633\u0646\u06cc \u0648 \u0647\u0631\u0632\u06af\u0648\u06cc\u0646' ), (28, 'fa', '\u0628\u0648\u062a\u0633\u0648\u0627\u0646\u0627' ), (29, 'fa', '\u062c\u0632\u06cc\u0631\u0647 \u0628\u0648\u0641\u0647' ), (30, 'fa', '\u0628\u0631\u0632\u06cc\u0644' ), (31, 'fa', '\u0642\u0644\u0645\u0631\u0648 \u0628\u0631\u06cc\u062a\u0627\u0646\u06cc\u0627 \u062f\u0631 \u0627\u0642\u06cc\u0627\u0646\u0648\u0633 \u0647\u0646\u062f' ), (32, 'fa', '\u0628\u0631\u0648\u0646\u0626\u06cc' ), (33, 'fa', '\u0628\u0644\u063a\u0627\u0631\u0633\u062a\u0627\u0646' ), (34, 'fa', '\u0628\u0648\u0631\u06a9\u06cc\u0646\u0627\u0641\u0627\u0633\u0648' ), (35, 'fa', '\u0628\u0648\u0631\u0648\u0646\u062f\u06cc' ), (36, 'fa', '\u06a9\u0627\u0645\u0628\u0648\u062c' ), (37, 'fa', '\u06a9\u0627\u0645\u0631\u0648\u0646' ), (38, 'fa', '\u06a9\u0627\u0646\u0627\u062f\u0627' ), (39, 'fa', '\u06a9\u06cc\u067e\u200c\u0648\u0631\u062f' ), (40, 'fa', '\u062c\u0632\u0627\u06cc\u0631 \u06a9\u0650\u06cc\u0645\u0646' ), (41, 'fa', '\u062c\u0645\u0647\u0648\u0631\u06cc \u0627\u0641\u0631\u06cc\u0642\u0627\u06cc \u0645\u0631\u06a9\u0632\u06cc' ), (42, 'fa', '\u0686\u0627\u062f' ), (43, 'fa', '\u0634\u06cc\u0644\u06cc' ), (44, 'fa', '\u0686\u06cc\u0646' ), (45, 'fa', '\u062c\u0632\u06cc\u0631\u0647\u0654 \u06a9\u0631\u06cc\u0633\u0645\u0633' ), (46, 'fa', '\u062c\u0632\u0627\u06cc\u0631 \u06a9\u0648\u06a9\u0648\u0633' ), (47, 'fa', '\u06a9\u0644\u0645\u0628\u06cc\u0627' ), (48, 'fa', '\u06a9\u0648\u0645\u0648\u0631' ), (49, 'fa', '\u06a9\u0646\u06af\u0648 - \u0628\u0631\u0627\u0632\u0648\u06cc\u0644' ), (50, 'fa', '\u06a9\u0646\u06af\u0648 - \u06a9\u06cc\u0646\u0634\u0627\u0633\u0627' ), (51, 'fa', '\u062c\u0632\u0627\u06cc\u0631 \u06a9\u0648\u06a9' ), (52, 'fa', '\u06a9\u0627\u0633\u062a\u0627\u0631\u06cc\u06a9\u0627' ), (53, 'fa', '\u0633\u0627\u062d\u0644 \u0639\u0627\u062c' ), (54, 'fa', '\u06a9\u0631\u0648\u0627\u0633\u06cc' ), (55, 'fa', '\u06a9\u0648\u0628\u0627' ), (56, 'fa', '\u0642\u0628\u0631\u0633' ), (57, 'fa', '\u062c\u0645\u0647\u0648\u0631\u06cc \u0686\u06a9' ), (58, 'fa', '\u062f\u0627\u0646\u0645\u0627\u0631\u06a9' ), (59, 'fa', '\u062c\u06cc\u0628\u0648\u062a\u06cc' ), (60, 'fa', '\u062f\u0648\u0645\u06cc\u0646\u06cc\u06a9\u0627' ), (61, 'fa', '\u062c\u0645\u0647\u0648\u0631\u06cc \u062f\u0648\u0645\u06cc\u0646\u06cc\u06a9\u0646' ), (62, 'fa', '\u0627\u06a9\u0648\u0627\u062f\u0648\u0631' ), (63, 'fa', '\u0645\u0635\u0631' ), (64, 'fa', '\u0627\u0644\u0633\u0627\u0644\u0648\u0627\u062f\u0648\u0631' ), (65, 'fa', '\u06af\u06cc\u0646\u0647\u0654 \u0627\u0633\u062a\u0648\u0627\u06cc\u06cc' ), (66, 'fa', '\u0627\u0631\u06cc\u062a\u0631\u0647' ), (67, 'fa', '\u0627\u0633\u062a\u0648\u0646\u06cc' ), (68, 'fa', '\u0627\u062a\u06cc\u0648\u067e\u06cc' ), (69, 'fa', '\u062c\u0632\u0627\u06cc\u0631 \u0641\u0627\u0644\u06a9\u0644\u0646\u062f' ), (70, 'fa', '\u062c\u0632\u0627\u06cc\u0631 \u0641\u0627\u0631\u0648' ), (71, 'fa', '\u0641\u06cc\u062c\u06cc' ), (72, 'fa', '\u0641\u0646\u0644\u0627\u0646\u062f' ), (73, 'fa', '\u0641\u0631\u0627\u0646\u0633\u0647' ), (74, 'fa', '\u06af\u0648\u06cc\u0627\u0646 \u0641\u0631\u0627\u0646\u0633\u0647' ), (75, 'fa', '\u067e\u0644\u06cc\u200c\u0646\u0632\u06cc \u0641\u0631\u0627\u0646\u0633\u0647' ), (76, 'fa', '\u0633\u0631\u0632\u0645\u06cc\u0646\u200c\u0647\u0627\u06cc \u062c\u0646\u0648\u0628 \u0641\u0631\u0627\u0646\u0633\u0647' ), (77, 'fa', '\u06af\u0627\u0628\u0646' ), (78, 'fa', '\u06af\u0627\u0645\u0628\u06cc\u0627' ), (79, 'fa', '\u06af\u0631\u062c\u0633\u062a\u0627\u0646' ), (80, 'fa', '\u0622\u0644\u0645\u0627\u0646' ), (81, 'fa', '\u063a\u0646\u0627' ), (82, 'fa', '\u062c\u0628\u0644\u200c\u0627\u0644\u0637\u0627\u0631\u0642' ), (83, 'fa', '\u06cc\u0648\u0646\u0627\u0646' ), (84, 'fa', '\u06af\u0631\u06cc\u0646\u0644\u0646\u062f' ), (85, 'fa', '\u06af\u0631\u0646\u0627\u062f\u0627' ), (86, 'fa', '\u06af\u0648\u0627\u062f\u0644\u0648\u067e' ), (87, 'fa', '\u06af\u0648\u0627\u0645' ), (88, 'fa', '\u06af\u0648\u0627\u062a\u0645\u0627\u0644\u0627' ), (89, 'fa', '\u06af\u06cc\u0646\u0647' ), (90, 'fa', '\u06af\u06cc\u0646\u0647\u0654 \u0628\u06cc\u0633\u0627\u0626\u0648' ), (91, 'fa', '\u06af\u0648\u06cc\u0627\u0646' ), (92, 'fa', '\u0647\u0627\u0626\u06cc\u062a\u06cc' ), (93, 'fa', '\u0648\u0627\u062a\u06cc\u06a9\u0627\u0646' ), (94, 'fa', '\u0647\u0646\u062f\u0648\u0631\u0627\u0633' ), (95, 'fa', '\u0647\u0646\u06af\u200c\u06a9\u0646\u06af\u060c \u0645\u0646\u0637\u0642\u06c0 \u0648\u06cc\u0698\u06c0 \u0627\u062f\u0627\u0631\u06cc \u0686\u06cc\u0646' ), (96, 'fa', '\u0645\u062c\u0627\u0631\u0633\u062a\u0627\u0646' ), (97, 'fa', '\u0627\u06cc\u0633\u0644\u0646\u062f' ), (98, 'fa', '\u0647\u0646\u062f' ), (99, 'fa', '\u0627\u0646\u062f\u0648\u0646\u0632\u06cc' ), (1, 'fa', '\u0627\u06cc\u0631\u0627\u0646' ); ");
		// fa names for ids 101 to 200.
		db.execSQL("INSERT INTO  country_trans('cidt','g_lo','g_name') VALUES (101, 'fa', '\u0639\u0631\u0627\u0642' ), (102, 'fa', '\u0627\u06cc\u0631\u0644\u0646\u062f' ), (103, 'fa', '\u0627\u0633\u0631\u0627\u0626\u06cc\u0644' ), (104, 'fa', '\u0627\u06cc\u062a\u0627\u0644\u06cc\u0627' ), (105, 'fa', '\u062c\u0627\u0645\u0627\u0626\u06cc\u06a9\u0627' ), (106, 'fa', '\u0698\u0627\u067e\u0646' ), (107, 'fa', '\u0627\u0631\u062f\u0646' ), (108, 'fa', '\u0642\u0632\u0627\u0642\u0633\u062a\u0627\u0646' ), (109, 'fa', '\u06a9\u0646\u06cc\u0627' ), (110, 'fa', '\u06a9\u06cc\u0631\u06cc\u0628\u0627\u062a\u06cc' ), (111, 'fa', '\u06a9\u0631\u0647\u0654 \u0634\u0645\u0627\u0644\u06cc' ), (112, 'fa', '\u06a9\u0631\u0647\u0654 \u062c\u0646\u0648\u0628\u06cc' ), (113, 'fa', '\u06a9\u0648\u06cc\u062a' ), (114, 'fa', '\u0642\u0631\u0642\u06cc\u0632\u0633\u062a\u0627\u0646' ), (115, 'fa', '\u0644\u0627\u0626\u0648\u0633' ), (116, 'fa', '\u0644\u062a\u0648\u0646\u06cc' ), (117, 'fa', '\u0644\u0628\u0646\u0627\u0646' ), (118, 'fa', '\u0644\u0633\u0648\u062a\u0648' ), (119, 'fa', '\u0644\u06cc\u0628\u0631\u06cc\u0627' ), (120, 'fa', '\u0644\u06cc\u0628\u06cc' ), (121, 'fa', '\u0644\u06cc\u062e\u062a\u0646\u200c\u0627\u0634\u062a\u0627\u06cc\u0646' ), (122, 'fa', '\u0644\u06cc\u062a\u0648\u0627\u0646\u06cc' ), (123, 'fa', '\u0644\u0648\u06a9\u0632\u0627\u0645\u0628\u0648\u0631\u06af' ), (124, 'fa', '\u0645\u0627\u06a9\u0627\u0626\u0648\u060c \u0645\u0646\u0637\u0642\u06c0 \u0648\u06cc\u0698\u06c0 \u0627\u062f\u0627\u0631\u06cc \u0686\u06cc\u0646' ), (125, 'fa', '\u0645\u0642\u062f\u0648\u0646\u06cc\u0647\u0654 \u0634\u0645\u0627\u0644\u06cc' ), (126, 'fa', '\u0645\u0627\u062f\u0627\u06af\u0627\u0633\u06a9\u0627\u0631' ), (127, 'fa', '\u0645\u0627\u0644\u0627\u0648\u06cc' ), (128, 'fa', '\u0645\u0627\u0644\u0632\u06cc' ), (129, 'fa', '\u0645\u0627\u0644\u062f\u06cc\u0648' ), (130, 'fa', '\u0645\u0627\u0644\u06cc' ), (131, 'fa', '\u0645\u0627\u0644\u062a' ), (132, 'fa', '\u062c\u0632\u0627\u06cc\u0631 \u0645\u0627\u0631\u0634\u0627\u0644' ), (133, 'fa', '\u0645\u0627\u0631\u062a\u06cc\u0646\u06cc\u06a9' ), (134, 'fa', '\u0645\u0648\u0631\u06cc\u062a\u0627\u0646\u06cc' ), (135, 'fa', '\u0645\u0648\u0631\u06cc\u0633' ), (136, 'fa', '\u0645\u0627\u06cc\u0648\u062a' ), (137, 'fa', '\u0645\u06a9\u0632\u06cc\u06a9' ), (138, 'fa', '\u0645\u06cc\u06a9\u0631\u0648\u0646\u0632\u06cc' ), (139, 'fa', '\u0645\u0648\u0644\u062f\u0627\u0648\u06cc' ), (140, 'fa', '\u0645\u0648\u0646\u0627\u06a9\u0648' ), (141, 'fa', '\u0645\u063a\u0648\u0644\u0633\u062a\u0627\u0646' ), (142, 'fa', '\u0645\u0648\u0646\u062a\u200c\u0633\u0631\u0627\u062a' ), (143, 'fa', '\u0645\u0631\u0627\u06a9\u0634' ), (144, 'fa', '\u0645\u0648\u0632\u0627\u0645\u0628\u06cc\u06a9' ), (145, 'fa', '\u0645\u06cc\u0627\u0646\u0645\u0627\u0631 (\u0628\u0631\u0645\u0647)' ), (146, 'fa', '\u0646\u0627\u0645\u06cc\u0628\u06cc\u0627' ), (147, 'fa', '\u0646\u0627\u0626\u0648\u0631\u0648' ), (148, 'fa', '\u0646\u067e\u0627\u0644' ), (149, 'fa', '\u0647\u0644\u0646\u062f' ), (150, 'fa', '\u0622\u0646\u062a\u06cc\u0644 \u0647\u0644\u0646\u062f' ), (151, 'fa', '\u06a9\u0627\u0644\u062f\u0648\u0646\u06cc\u0627\u06cc \u062c\u062f\u06cc\u062f' ), (152, 'fa', '\u0646\u06cc\u0648\u0632\u06cc\u0644\u0646\u062f' ), (153, 'fa', '\u0646\u06cc\u06a9\u0627\u0631\u0627\u06af\u0648\u0626\u0647' ), (154, 'fa', '\u0646\u06cc\u062c\u0631' ), (155, 'fa', '\u0646\u06cc\u062c\u0631\u06cc\u0647' ), (156, 'fa', '\u0646\u06cc\u0648\u0626\u0647' ), (157, 'fa', '\u062c\u0632\u06cc\u0631\u0647\u0654 \u0646\u0648\u0631\u0641\u0648\u0644\u06a9' ), (158, 'fa', '\u062c\u0632\u0627\u06cc\u0631 \u0645\u0627\u0631\u06cc\u0627\u0646\u0627\u06cc \u0634\u0645\u0627\u0644\u06cc' ), (159, 'fa', '\u0646\u0631\u0648\u0698' ), (160, 'fa', '\u0639\u0645\u0627\u0646' ), (161, 'fa', '\u067e\u0627\u06a9\u0633\u062a\u0627\u0646' ), (162, 'fa', '\u067e\u0627\u0644\u0627\u0626\u0648' ), (163, 'fa', '\u0633\u0631\u0632\u0645\u06cc\u0646\u200c\u0647\u0627\u06cc \u0641\u0644\u0633\u0637\u06cc\u0646\u06cc' ), (164, 'fa', '\u067e\u0627\u0646\u0627\u0645\u0627' ), (165, 'fa', '\u067e\u0627\u067e\u0648\u0627 \u06af\u06cc\u0646\u0647\u0654 \u0646\u0648' ), (166, 'fa', '\u067e\u0627\u0631\u0627\u06af\u0648\u0626\u0647' ), (167, 'fa', '\u067e\u0631\u0648' ), (168, 'fa', '\u0641\u06cc\u0644\u06cc\u067e\u06cc\u0646' ), (169, 'fa', '\u062c\u0632\u0627\u06cc\u0631 \u067e\u06cc\u062a\u200c\u06a9\u0631\u0646' ), (170, 'fa', '\u0644\u0647\u0633\u062a\u0627\u0646' ), (171, 'fa', '\u067e\u0631\u062a\u063a\u0627\u0644' ), (172, 'fa', '\u067e\u0648\u0631\u062a\u0648\u0631\u06cc\u06a9\u0648' ), (173, 'fa', '\u0642\u0637\u0631' ), (174, 'fa', '\u0631\u0626\u0648\u0646\u06cc\u0648\u0646' ), (175, 'fa', '\u0631\u0648\u0645\u0627\u0646\u06cc' ), (176, 'fa', '\u0631\u0648\u0633\u06cc\u0647' ), (177, 'fa', '\u0631\u0648\u0627\u0646\u062f\u0627' ), (178, 'fa', '\u0633\u0646\u062a \u0647\u0644\u0646' ), (179, 'fa', '\u0633\u0646\u062a \u06a9\u06cc\u062a\u0633 \u0648 \u0646\u0648\u06cc\u0633' ), (180, 'fa', '\u0633\u0646\u062a \u0644\u0648\u0633\u06cc\u0627' ), (181, 'fa', '\u0633\u0646 \u067e\u06cc\u0631 \u0648 \u0645\u06cc\u06a9\u0644\u0646' ), (182, 'fa', '\u0633\u0646\u062a \u0648\u06cc\u0646\u0633\u0646\u062a \u0648 \u06af\u0631\u0646\u0627\u062f\u06cc\u0646' ), (183, 'fa', '\u0633\u0627\u0645\u0648\u0622' ), (184, 'fa', '\u0633\u0627\u0646\u200c\u0645\u0627\u0631\u06cc\u0646\u0648' ), (185, 'fa', '\u0633\u0627\u0626\u0648\u062a\u0648\u0645\u0647 \u0648 \u067e\u0631\u06cc\u0646\u0633\u06cc\u067e' ), (186, 'fa', '\u0639\u0631\u0628\u0633\u062a\u0627\u0646 \u0633\u0639\u0648\u062f\u06cc' ), (187, 'fa', '\u0633\u0646\u06af\u0627\u0644' ), (188, 'fa', '\u0633\u06cc\u0634\u0644' ), (189, 'fa', '\u0633\u06cc\u0631\u0627\u0644\u0626\u0648\u0646' ), (190, 'fa', '\u0633\u0646\u06af\u0627\u067e\u0648\u0631' ), (191, 'fa', '\u0627\u0633\u0644\u0648\u0627\u06a9\u06cc' ), (192, 'fa', '\u0627\u0633\u0644\u0648\u0648\u0646\u06cc' ), (193, 'fa', '\u062c\u0632\u0627\u06cc\u0631 \u0633\u0644\u06cc\u0645\u0627\u0646' ), (194, 'fa', '\u0633\u0648\u0645\u0627\u0644\u06cc' ), (195, 'fa', '\u0627\u0641\u0631\u06cc\u0642\u0627\u06cc \u062c\u0646\u0648\u0628\u06cc' ), (196, 'fa', '\u062c\u0632\u0627\u06cc\u0631 \u062c\u0648\u0631\u062c\u06cc\u0627\u06cc \u062c\u0646\u0648\u0628\u06cc \u0648 \u0633\u0627\u0646\u062f\u0648\u06cc\u0686 \u062c\u0646\u0648\u0628\u06cc' ), (197, 'fa', '\u0627\u0633\u067e\u0627\u0646\u06cc\u0627' ), (198, 'fa', '\u0633\u0631\u06cc\u200c\u0644\u0627\u0646\u06a9\u0627' ), (199, 'fa', '\u0633\u0648\u062f\u0627\u0646' ), (200, 'fa', '\u0633\u0648\u0631\u06cc\u0646\u0627\u0645' ); ");
		// Finishes fa with ids 201 to 221, then 2, then 223 to 250, and begins ar with ids 100,
		// 222 and 3 to 50.
		db.execSQL("INSERT INTO  country_trans('cidt','g_lo','g_name') VALUES (201, 'fa', '\u0627\u0633\u0648\u0627\u0644\u0628\u0627\u0631\u062f \u0648 \u062c\u0627\u0646\u200c\u0645\u0627\u06cc\u0646' ), (202, 'fa', '\u0627\u0633\u0648\u0627\u062a\u06cc\u0646\u06cc' ), (203, 'fa', '\u0633\u0648\u0626\u062f' ), (204, 'fa', '\u0633\u0648\u0626\u06cc\u0633' ), (205, 'fa', '\u0633\u0648\u0631\u06cc\u0647' ), (206, 'fa', '\u062a\u0627\u06cc\u0648\u0627\u0646' ), (207, 'fa', '\u062a\u0627\u062c\u06cc\u06a9\u0633\u062a\u0627\u0646' ), (208, 'fa', '\u062a\u0627\u0646\u0632\u0627\u0646\u06cc\u0627' ), (209, 'fa', '\u062a\u0627\u06cc\u0644\u0646\u062f' ), (210, 'fa', '\u062a\u06cc\u0645\u0648\u0631-\u0644\u0633\u062a\u0647' ), (211, 'fa', '\u062a\u0648\u06af\u0648' ), (212, 'fa', '\u062a\u0648\u06a9\u0644\u0627\u0626\u0648' ), (213, 'fa', '\u062a\u0648\u0646\u06af\u0627' ), (214, 'fa', '\u062a\u0631\u06cc\u0646\u06cc\u062f\u0627\u062f \u0648 \u062a\u0648\u0628\u0627\u06af\u0648' ), (215, 'fa', '\u062a\u0648\u0646\u0633' ), (216, 'fa', '\u062a\u0631\u06a9\u06cc\u0647' ), (217, 'fa', '\u062a\u0631\u06a9\u0645\u0646\u0633\u062a\u0627\u0646' ), (218, 'fa', '\u062c\u0632\u0627\u06cc\u0631 \u062a\u0648\u0631\u06a9\u0633 \u0648 \u06a9\u0627\u06cc\u06a9\u0648\u0633' ), (219, 'fa', '\u062a\u0648\u0648\u0627\u0644\u0648' ), (220, 'fa', '\u0627\u0648\u06af\u0627\u0646\u062f\u0627' ), (221, 'fa', '\u0627\u0648\u06a9\u0631\u0627\u06cc\u0646' ), (2, 'fa', '\u0627\u0645\u0627\u0631\u0627\u062a \u0645\u062a\u062d\u062f\u0647\u0654 \u0639\u0631\u0628\u06cc' ), (223, 'fa', '\u0628\u0631\u06cc\u062a\u0627\u0646\u06cc\u0627' ), (224, 'fa', '\u0627\u06cc\u0627\u0644\u0627\u062a \u0645\u062a\u062d\u062f\u0647' ), (225, 'fa', '\u062c\u0632\u0627\u06cc\u0631 \u062f\u0648\u0631\u0627\u0641\u062a\u0627\u062f\u0647\u0654 \u0627\u06cc\u0627\u0644\u0627\u062a \u0645\u062a\u062d\u062f\u0647' ), (226, 'fa', '\u0627\u0631\u0648\u06af\u0648\u0626\u0647' ), (227, 'fa', '\u0627\u0632\u0628\u06a9\u0633\u062a\u0627\u0646' ), (228, 'fa', '\u0648\u0627\u0646\u0648\u0627\u062a\u0648' ), (229, 'fa', '\u0648\u0646\u0632\u0648\u0626\u0644\u0627' ), (230, 'fa', '\u0648\u06cc\u062a\u0646\u0627\u0645' ), (231, 'fa', '\u062c\u0632\u0627\u06cc\u0631 \u0648\u06cc\u0631\u062c\u06cc\u0646 \u0628\u0631\u06cc\u062a\u0627\u0646\u06cc\u0627' ), (232, 'fa', '\u062c\u0632\u0627\u06cc\u0631 \u0648\u06cc\u0631\u062c\u06cc\u0646 \u0627\u06cc\u0627\u0644\u0627\u062a \u0645\u062a\u062d\u062f\u0647' ), (233, 'fa', '\u0648\u0627\u0644\u06cc\u0633 \u0648 \u0641\u0648\u062a\u0648\u0646\u0627' ), (234, 'fa', '\u0635\u062d\u0631\u0627\u06cc \u063a\u0631\u0628\u06cc' ), (235, 'fa', '\u06cc\u0645\u0646' ), (236, 'fa', '\u0632\u0627\u0645\u0628\u06cc\u0627' ), (237, 'fa', '\u0632\u06cc\u0645\u0628\u0627\u0628\u0648\u0647' ), (238, 'fa', '\u0635\u0631\u0628\u0633\u062a\u0627\u0646' ), (239, 'fa', '\u0645\u0648\u0646\u062a\u0647\u200c\u0646\u06af\u0631\u0648' ), (240, 'fa', '\u062c\u0632\u0627\u06cc\u0631 \u0622\u0644\u0627\u0646\u062f' ), (241, 'fa', '\u062c\u0632\u0627\u06cc\u0631 \u06a9\u0627\u0631\u0627\u0626\u06cc\u0628 \u0647\u0644\u0646\u062f' ), (242, 'fa', '\u06a9\u0648\u0631\u0627\u0633\u0627\u0626\u0648' ), (243, 'fa', '\u06af\u0631\u0646\u0632\u06cc' ), (244, 'fa', '\u062c\u0632\u06cc\u0631\u0647\u0654 \u0645\u0646' ), (245, 'fa', '\u062c\u0631\u0632\u06cc' ), (246, 'fa', '\u06a9\u0648\u0632\u0648\u0648' ), (247, 'fa', '\u0633\u0646 \u0628\u0627\u0631\u062a\u0644\u0645\u06cc' ), (248, 'fa', '\u0633\u0646\u062a \u0645\u0627\u0631\u062a\u06cc\u0646' ), (249, 'fa', '\u0633\u0646\u062a \u0645\u0627\u0631\u062a\u0646' ), (250, 'fa', '\u0633\u0648\u062f\u0627\u0646 \u062c\u0646\u0648\u0628\u06cc' ), (100, 'ar', '\u0623\u0641\u063a\u0627\u0646\u0633\u062a\u0627\u0646' ), (222, 'ar', '\u0623\u0644\u0628\u0627\u0646\u064a\u0627' ), (3, 'ar', '\u0627\u0644\u062c\u0632\u0627\u0626\u0631' ), (4, 'ar', '\u0633\u0627\u0645\u0648\u0627 \u0627\u0644\u0623\u0645\u0631\u064a\u0643\u064a\u0629' ), (5, 'ar', '\u0623\u0646\u062f\u0648\u0631\u0627' ), (6, 'ar', '\u0623\u0646\u063a\u0648\u0644\u0627' ), (7, 'ar', '\u0623\u0646\u063a\u0648\u064a\u0644\u0627' ), (8, 'ar', '\u0623\u0646\u062a\u0627\u0631\u0643\u062a\u064a\u0643\u0627' ), (9, 'ar', '\u0623\u0646\u062a\u064a\u063a\u0648\u0627 \u0648\u0628\u0631\u0628\u0648\u062f\u0627' ), (10, 'ar', '\u0627\u0644\u0623\u0631\u062c\u0646\u062a\u064a\u0646' ), (11, 'ar', '\u0623\u0631\u0645\u064a\u0646\u064a\u0627' ), (12, 'ar', '\u0623\u0631\u0648\u0628\u0627' ), (13, 'ar', '\u0623\u0633\u062a\u0631\u0627\u0644\u064a\u0627' ), (14, 'ar', '\u0627\u0644\u0646\u0645\u0633\u0627' ), (15, 'ar', '\u0623\u0630\u0631\u0628\u064a\u062c\u0627\u0646' ), (16, 'ar', '\u0627\u0644\u0628\u0647\u0627\u0645\u0627' ), (17, 'ar', '\u0627\u0644\u0628\u062d\u0631\u064a\u0646' ), (18, 'ar', '\u0628\u0646\u063a\u0644\u0627\u062f\u064a\u0634' ), (19, 'ar', '\u0628\u0631\u0628\u0627\u062f\u0648\u0633' ), (20, 'ar', '\u0628\u064a\u0644\u0627\u0631\u0648\u0633' ), (21, 'ar', '\u0628\u0644\u062c\u064a\u0643\u0627' ), (22, 'ar', '\u0628\u0644\u064a\u0632' ), (23, 'ar', '\u0628\u0646\u064a\u0646' ), (24, 'ar', '\u0628\u0631\u0645\u0648\u062f\u0627' ), (25, 'ar', '\u0628\u0648\u062a\u0627\u0646' ), (26, 'ar', '\u0628\u0648\u0644\u064a\u0641\u064a\u0627' ), (27, 'ar', '\u0627\u0644\u0628\u0648\u0633\u0646\u0629 \u0648\u0627\u0644\u0647\u0631\u0633\u0643' ), (28, 'ar', '\u0628\u0648\u062a\u0633\u0648\u0627\u0646\u0627' ), (29, 'ar', '\u062c\u0632\u064a\u0631\u0629 \u0628\u0648\u0641\u064a\u0647' ), (30, 'ar', '\u0627\u0644\u0628\u0631\u0627\u0632\u064a\u0644' ), (31, 'ar', '\u0627\u0644\u0625\u0642\u0644\u064a\u0645 \u0627\u0644\u0628\u0631\u064a\u0637\u0627\u0646\u064a \u0641\u064a \u0627\u0644\u0645\u062d\u064a\u0637 \u0627\u0644\u0647\u0646\u062f\u064a' ), (32, 'ar', '\u0628\u0631\u0648\u0646\u0627\u064a' ), (33, 'ar', '\u0628\u0644\u063a\u0627\u0631\u064a\u0627' ), (34, 'ar', '\u0628\u0648\u0631\u0643\u064a\u0646\u0627 \u0641\u0627\u0633\u0648' ), (35, 'ar', '\u0628\u0648\u0631\u0648\u0646\u062f\u064a' ), (36, 'ar', '\u0643\u0645\u0628\u0648\u062f\u064a\u0627' ), (37, 'ar', '\u0627\u0644\u0643\u0627\u0645\u064a\u0631\u0648\u0646' ), (38, 'ar', '\u0643\u0646\u062f\u0627' ), (39, 'ar', '\u0627\u0644\u0631\u0623\u0633 \u0627\u0644\u0623\u062e\u0636\u0631' ), (40, 'ar', '\u062c\u0632\u0631 \u0643\u0627\u064a\u0645\u0627\u0646' ), (41, 'ar', '\u062c\u0645\u0647\u0648\u0631\u064a\u0629 \u0623\u0641\u0631\u064a\u0642\u064a\u0627 \u0627\u0644\u0648\u0633\u0637\u0649' ), (42, 'ar', '\u062a\u0634\u0627\u062f' ), (43, 'ar', '\u062a\u0634\u064a\u0644\u064a' ), (44, 'ar', '\u0627\u0644\u0635\u064a\u0646' ), (45, 'ar', '\u062c\u0632\u064a\u0631\u0629 \u0643\u0631\u064a\u0633\u0645\u0627\u0633' ), (46, 'ar', '\u062c\u0632\u0631 \u0643\u0648\u0643\u0648\u0633 (\u0643\u064a\u0644\u064a\u0646\u063a)' ), (47, 'ar', '\u0643\u0648\u0644\u0648\u0645\u0628\u064a\u0627' ), (48, 'ar', '\u062c\u0632\u0631 \u0627\u0644\u0642\u0645\u0631' ), (49, 'ar', '\u0627\u0644\u0643\u0648\u0646\u063a\u0648 - \u0628\u0631\u0627\u0632\u0627\u0641\u064a\u0644' ), (50, 'ar', '\u0627\u0644\u0643\u0648\u0646\u063a\u0648 - \u0643\u064a\u0646\u0634\u0627\u0633\u0627' ); ");
		// ar names for ids 51 to 99, then 1, then 101 to 159.
		db.execSQL("INSERT INTO  country_trans('cidt','g_lo','g_name') VALUES (51, 'ar', '\u062c\u0632\u0631 \u0643\u0648\u0643' ), (52, 'ar', '\u0643\u0648\u0633\u062a\u0627\u0631\u064a\u0643\u0627' ), (53, 'ar', '\u0633\u0627\u062d\u0644 \u0627\u0644\u0639\u0627\u062c' ), (54, 'ar', '\u0643\u0631\u0648\u0627\u062a\u064a\u0627' ), (55, 'ar', '\u0643\u0648\u0628\u0627' ), (56, 'ar', '\u0642\u0628\u0631\u0635' ), (57, 'ar', '\u0627\u0644\u062a\u0634\u064a\u0643' ), (58, 'ar', '\u0627\u0644\u062f\u0627\u0646\u0645\u0631\u0643' ), (59, 'ar', '\u062c\u064a\u0628\u0648\u062a\u064a' ), (60, 'ar', '\u062f\u0648\u0645\u064a\u0646\u064a\u0643\u0627' ), (61, 'ar', '\u062c\u0645\u0647\u0648\u0631\u064a\u0629 \u0627\u0644\u062f\u0648\u0645\u064a\u0646\u064a\u0643\u0627\u0646' ), (62, 'ar', '\u0627\u0644\u0625\u0643\u0648\u0627\u062f\u0648\u0631' ), (63, 'ar', '\u0645\u0635\u0631' ), (64, 'ar', '\u0627\u0644\u0633\u0644\u0641\u0627\u062f\u0648\u0631' ), (65, 'ar', '\u063a\u064a\u0646\u064a\u0627 \u0627\u0644\u0627\u0633\u062a\u0648\u0627\u0626\u064a\u0629' ), (66, 'ar', '\u0625\u0631\u064a\u062a\u0631\u064a\u0627' ), (67, 'ar', '\u0625\u0633\u062a\u0648\u0646\u064a\u0627' ), (68, 'ar', '\u0625\u062b\u064a\u0648\u0628\u064a\u0627' ), (69, 'ar', '\u062c\u0632\u0631 \u0641\u0648\u0643\u0644\u0627\u0646\u062f' ), (70, 'ar', '\u062c\u0632\u0631 \u0641\u0627\u0631\u0648' ), (71, 'ar', '\u0641\u064a\u062c\u064a' ), (72, 'ar', '\u0641\u0646\u0644\u0646\u062f\u0627' ), (73, 'ar', '\u0641\u0631\u0646\u0633\u0627' ), (74, 'ar', '\u063a\u0648\u064a\u0627\u0646\u0627 \u0627\u0644\u0641\u0631\u0646\u0633\u064a\u0629' ), (75, 'ar', '\u0628\u0648\u0644\u064a\u0646\u064a\u0632\u064a\u0627 \u0627\u0644\u0641\u0631\u0646\u0633\u064a\u0629' ), (76, 'ar', '\u0627\u0644\u0623\u0642\u0627\u0644\u064a\u0645 \u0627\u0644\u062c\u0646\u0648\u0628\u064a\u0629 \u0627\u0644\u0641\u0631\u0646\u0633\u064a\u0629' ), (77, 'ar', '\u0627\u0644\u063a\u0627\u0628\u0648\u0646' ), (78, 'ar', '\u063a\u0627\u0645\u0628\u064a\u0627' ), (79, 'ar', '\u062c\u0648\u0631\u062c\u064a\u0627' ), (80, 'ar', '\u0623\u0644\u0645\u0627\u0646\u064a\u0627' ), (81, 'ar', '\u063a\u0627\u0646\u0627' ), (82, 'ar', '\u062c\u0628\u0644 \u0637\u0627\u0631\u0642' ), (83, 'ar', '\u0627\u0644\u064a\u0648\u0646\u0627\u0646' ), (84, 'ar', '\u063a\u0631\u064a\u0646\u0644\u0627\u0646\u062f' ), (85, 'ar', '\u063a\u0631\u064a\u0646\u0627\u062f\u0627' ), (86, 'ar', '\u063a\u0648\u0627\u062f\u0644\u0648\u0628' ), (87, 'ar', '\u063a\u0648\u0627\u0645' ), (88, 'ar', '\u063a\u0648\u0627\u062a\u064a\u0645\u0627\u0644\u0627' ), (89, 'ar', '\u063a\u064a\u0646\u064a\u0627' ), (90, 'ar', '\u063a\u064a\u0646\u064a\u0627 \u0628\u064a\u0633\u0627\u0648' ), (91, 'ar', '\u063a\u064a\u0627\u0646\u0627' ), (92, 'ar', '\u0647\u0627\u064a\u062a\u064a' ), (93, 'ar', '\u0627\u0644\u0641\u0627\u062a\u064a\u0643\u0627\u0646' ), (94, 'ar', '\u0647\u0646\u062f\u0648\u0631\u0627\u0633' ), (95, 'ar', '\u0647\u0648\u0646\u063a \u0643\u0648\u0646\u063a \u0627\u0644\u0635\u064a\u0646\u064a\u0629 (\u0645\u0646\u0637\u0642\u0629 \u0625\u062f\u0627\u0631\u064a\u0629 \u062e\u0627\u0635\u0629)' ), (96, 'ar', '\u0647\u0646\u063a\u0627\u0631\u064a\u0627' ), (97, 'ar', '\u0622\u064a\u0633\u0644\u0646\u062f\u0627' ), (98, 'ar', '\u0627\u0644\u0647\u0646\u062f' ), (99, 'ar', '\u0625\u0646\u062f\u0648\u0646\u064a\u0633\u064a\u0627' ), (1, 'ar', '\u0625\u064a\u0631\u0627\u0646' ), (101, 'ar', '\u0627\u0644\u0639\u0631\u0627\u0642' ), (102, 'ar', '\u0623\u064a\u0631\u0644\u0646\u062f\u0627' ), (103, 'ar', '\u0625\u0633\u0631\u0627\u0626\u064a\u0644' ), (104, 'ar', '\u0625\u064a\u0637\u0627\u0644\u064a\u0627' ), (105, 'ar', '\u062c\u0627\u0645\u0627\u064a\u0643\u0627' ), (106, 'ar', '\u0627\u0644\u064a\u0627\u0628\u0627\u0646' ), (107, 'ar', '\u0627\u0644\u0623\u0631\u062f\u0646' ), (108, 'ar', '\u0643\u0627\u0632\u0627\u062e\u0633\u062a\u0627\u0646' ), (109, 'ar', '\u0643\u064a\u0646\u064a\u0627' ), (110, 'ar', '\u0643\u064a\u0631\u064a\u0628\u0627\u062a\u064a' ), (111, 'ar', '\u0643\u0648\u0631\u064a\u0627 \u0627\u0644\u0634\u0645\u0627\u0644\u064a\u0629' ), (112, 'ar', '\u0643\u0648\u0631\u064a\u0627 \u0627\u0644\u062c\u0646\u0648\u0628\u064a\u0629' ), (113, 'ar', '\u0627\u0644\u0643\u0648\u064a\u062a' ), (114, 'ar', '\u0642\u064a\u0631\u063a\u064a\u0632\u0633\u062a\u0627\u0646' ), (115, 'ar', '\u0644\u0627\u0648\u0633' ), (116, 'ar', '\u0644\u0627\u062a\u0641\u064a\u0627' ), (117, 'ar', '\u0644\u0628\u0646\u0627\u0646' ), (118, 'ar', '\u0644\u064a\u0633\u0648\u062a\u0648' ), (119, 'ar', '\u0644\u064a\u0628\u064a\u0631\u064a\u0627' ), (120, 'ar', '\u0644\u064a\u0628\u064a\u0627' ), (121, 'ar', '\u0644\u064a\u062e\u062a\u0646\u0634\u062a\u0627\u064a\u0646' ), (122, 'ar', '\u0644\u064a\u062a\u0648\u0627\u0646\u064a\u0627' ), (123, 'ar', '\u0644\u0648\u0643\u0633\u0645\u0628\u0648\u0631\u063a' ), (124, 'ar', '\u0645\u0643\u0627\u0648 \u0627\u0644\u0635\u064a\u0646\u064a\u0629 (\u0645\u0646\u0637\u0642\u0629 \u0625\u062f\u0627\u0631\u064a\u0629 \u062e\u0627\u0635\u0629)' ), (125, 'ar', '\u0645\u0642\u062f\u0648\u0646\u064a\u0627' ), (126, 'ar', '\u0645\u062f\u063a\u0634\u0642\u0631' ), (127, 'ar', '\u0645\u0644\u0627\u0648\u064a' ), (128, 'ar', '\u0645\u0627\u0644\u064a\u0632\u064a\u0627' ), (129, 'ar', '\u062c\u0632\u0631 \u0627\u0644\u0645\u0627\u0644\u062f\u064a\u0641' ), (130, 'ar', '\u0645\u0627\u0644\u064a' ), (131, 'ar', '\u0645\u0627\u0644\u0637\u0627' ), (132, 'ar', '\u062c\u0632\u0631 \u0645\u0627\u0631\u0634\u0627\u0644' ), (133, 'ar', '\u062c\u0632\u0631 \u0627\u0644\u0645\u0627\u0631\u062a\u064a\u0646\u064a\u0643' ), (134, 'ar', '\u0645\u0648\u0631\u064a\u062a\u0627\u0646\u064a\u0627' ), (135, 'ar', '\u0645\u0648\u0631\u064a\u0634\u064a\u0648\u0633' ), (136, 'ar', '\u0645\u0627\u064a\u0648\u062a' ), (137, 'ar', '\u0627\u0644\u0645\u0643\u0633\u064a\u0643' ), (138, 'ar', '\u0645\u064a\u0643\u0631\u0648\u0646\u064a\u0632\u064a\u0627' ), (139, 'ar', '\u0645\u0648\u0644\u062f\u0648\u0641\u0627' ), (140, 'ar', '\u0645\u0648\u0646\u0627\u0643\u0648' ), (141, 'ar', '\u0645\u0646\u063a\u0648\u0644\u064a\u0627' ), (142, 'ar', '\u0645\u0648\u0646\u062a\u0633\u0631\u0627\u062a' ), (143, 'ar', '\u0627\u0644\u0645\u063a\u0631\u0628' ), (144, 'ar', '\u0645\u0648\u0632\u0645\u0628\u064a\u0642' ), (145, 'ar', '\u0645\u064a\u0627\u0646\u0645\u0627\u0631 (\u0628\u0648\u0631\u0645\u0627)' ), (146, 'ar', '\u0646\u0627\u0645\u064a\u0628\u064a\u0627' ), (147, 'ar', '\u0646\u0627\u0648\u0631\u0648' ), (148, 'ar', '\u0646\u064a\u0628\u0627\u0644' ), (149, 'ar', '\u0647\u0648\u0644\u0646\u062f\u0627' ), (150, 'ar', '\u062c\u0632\u0631 \u0627\u0644\u0623\u0646\u062a\u064a\u0644 \u0627\u0644\u0647\u0648\u0644\u0646\u062f\u064a' ), (151, 'ar', '\u0643\u0627\u0644\u064a\u062f\u0648\u0646\u064a\u0627 \u0627\u0644\u062c\u062f\u064a\u062f\u0629' ), (152, 'ar', '\u0646\u064a\u0648\u0632\u064a\u0644\u0646\u062f\u0627' ), (153, 'ar', '\u0646\u064a\u0643\u0627\u0631\u0627\u063a\u0648\u0627' ), (154, 'ar', '\u0627\u0644\u0646\u064a\u062c\u0631' ), (155, 'ar', '\u0646\u064a\u062c\u064a\u0631\u064a\u0627' ), (156, 'ar', '\u0646\u064a\u0648\u064a' ), (157, 'ar', '\u062c\u0632\u064a\u0631\u0629 \u0646\u0648\u0631\u0641\u0648\u0644\u0643' ), (158, 'ar', '\u062c\u0632\u0631 \u0645\u0627\u0631\u064a\u0627\u0646\u0627 \u0627\u0644\u0634\u0645\u0627\u0644\u064a\u0629' ), (159, 'ar', '\u0627\u0644\u0646\u0631\u0648\u064a\u062c' ); ");
		// ar names for ids 160 to 221, then 2, then 223 to 250. Across its statements, each
		// language covers all 250 ids exactly once.
		db.execSQL("INSERT INTO  country_trans('cidt','g_lo','g_name') VALUES (160, 'ar', '\u0639\u064f\u0645\u0627\u0646' ), (161, 'ar', '\u0628\u0627\u0643\u0633\u062a\u0627\u0646' ), (162, 'ar', '\u0628\u0627\u0644\u0627\u0648' ), (163, 'ar', '\u0627\u0644\u0623\u0631\u0627\u0636\u064a \u0627\u0644\u0641\u0644\u0633\u0637\u064a\u0646\u064a\u0629' ), (164, 'ar', '\u0628\u0646\u0645\u0627' ), (165, 'ar', '\u0628\u0627\u0628\u0648\u0627 \u063a\u064a\u0646\u064a\u0627 \u0627\u0644\u062c\u062f\u064a\u062f\u0629' ), (166, 'ar', '\u0628\u0627\u0631\u0627\u063a\u0648\u0627\u064a' ), (167, 'ar', '\u0628\u064a\u0631\u0648' ), (168, 'ar', '\u0627\u0644\u0641\u0644\u0628\u064a\u0646' ), (169, 'ar', '\u062c\u0632\u0631 \u0628\u064a\u062a\u0643\u064a\u0631\u0646' ), (170, 'ar', '\u0628\u0648\u0644\u0646\u062f\u0627' ), (171, 'ar', '\u0627\u0644\u0628\u0631\u062a\u063a\u0627\u0644' ), (172, 'ar', '\u0628\u0648\u0631\u062a\u0648\u0631\u064a\u0643\u0648' ), (173, 'ar', '\u0642\u0637\u0631' ), (174, 'ar', '\u0631\u0648\u064a\u0646\u064a\u0648\u0646' ), (175, 'ar', '\u0631\u0648\u0645\u0627\u0646\u064a\u0627' ), (176, 'ar', '\u0631\u0648\u0633\u064a\u0627' ), (177, 'ar', '\u0631\u0648\u0627\u0646\u062f\u0627' ), (178, 'ar', '\u0633\u0627\u0646\u062a \u0647\u064a\u0644\u064a\u0646\u0627' ), (179, 'ar', '\u0633\u0627\u0646\u062a \u0643\u064a\u062a\u0633 \u0648\u0646\u064a\u0641\u064a\u0633' ), (180, 'ar', '\u0633\u0627\u0646\u062a \u0644\u0648\u0633\u064a\u0627' ), (181, 'ar', '\u0633\u0627\u0646 \u0628\u064a\u064a\u0631 \u0648\u0645\u0643\u0648\u064a\u0644\u0648\u0646' ), (182, 'ar', '\u0633\u0627\u0646\u062a \u0641\u0646\u0633\u0646\u062a \u0648\u062c\u0632\u0631 \u063a\u0631\u064a\u0646\u0627\u062f\u064a\u0646' ), (183, 'ar', '\u0633\u0627\u0645\u0648\u0627' ), (184, 'ar', '\u0633\u0627\u0646 \u0645\u0627\u0631\u064a\u0646\u0648' ), (185, 'ar', '\u0633\u0627\u0648 \u062a\u0648\u0645\u064a \u0648\u0628\u0631\u064a\u0646\u0633\u064a\u0628\u064a' ), (186, 'ar', '\u0627\u0644\u0645\u0645\u0644\u0643\u0629 \u0627\u0644\u0639\u0631\u0628\u064a\u0629 \u0627\u0644\u0633\u0639\u0648\u062f\u064a\u0629' ), (187, 'ar', '\u0627\u0644\u0633\u0646\u063a\u0627\u0644' ), (188, 'ar', '\u0633\u064a\u0634\u0644' ), (189, 'ar', '\u0633\u064a\u0631\u0627\u0644\u064a\u0648\u0646' ), (190, 'ar', '\u0633\u0646\u063a\u0627\u0641\u0648\u0631\u0629' ), (191, 'ar', '\u0633\u0644\u0648\u0641\u0627\u0643\u064a\u0627' ), (192, 'ar', '\u0633\u0644\u0648\u0641\u064a\u0646\u064a\u0627' ), (193, 'ar', '\u062c\u0632\u0631 \u0633\u0644\u064a\u0645\u0627\u0646' ), (194, 'ar', '\u0627\u0644\u0635\u0648\u0645\u0627\u0644' ), (195, 'ar', '\u062c\u0646\u0648\u0628 \u0623\u0641\u0631\u064a\u0642\u064a\u0627' ), (196, 'ar', '\u062c\u0648\u0631\u062c\u064a\u0627 \u0627\u0644\u062c\u0646\u0648\u0628\u064a\u0629 \u0648\u062c\u0632\u0631 \u0633\u0627\u0646\u062f\u0648\u064a\u062a\u0634 \u0627\u0644\u062c\u0646\u0648\u0628\u064a\u0629' ), (197, 'ar', '\u0625\u0633\u0628\u0627\u0646\u064a\u0627' ), (198, 'ar', '\u0633\u0631\u064a\u0644\u0627\u0646\u0643\u0627' ), (199, 'ar', '\u0627\u0644\u0633\u0648\u062f\u0627\u0646' ), (200, 'ar', '\u0633\u0648\u0631\u064a\u0646\u0627\u0645' ), (201, 'ar', '\u0633\u0641\u0627\u0644\u0628\u0627\u0631\u062f \u0648\u062c\u0627\u0646 \u0645\u0627\u064a\u0646' ), (202, 'ar', '\u0625\u0633\u0648\u0627\u062a\u064a\u0646\u064a' ), (203, 'ar', '\u0627\u0644\u0633\u0648\u064a\u062f' ), (204, 'ar', '\u0633\u0648\u064a\u0633\u0631\u0627' ), (205, 'ar', '\u0633\u0648\u0631\u064a\u0627' ), (206, 'ar', '\u062a\u0627\u064a\u0648\u0627\u0646' ), (207, 'ar', '\u0637\u0627\u062c\u064a\u0643\u0633\u062a\u0627\u0646' ), (208, 'ar', '\u062a\u0646\u0632\u0627\u0646\u064a\u0627' ), (209, 'ar', '\u062a\u0627\u064a\u0644\u0627\u0646\u062f' ), (210, 'ar', '\u062a\u064a\u0645\u0648\u0631 - \u0644\u064a\u0634\u062a\u064a' ), (211, 'ar', '\u062a\u0648\u063a\u0648' ), (212, 'ar', '\u062a\u0648\u0643\u064a\u0644\u0648' ), (213, 'ar', '\u062a\u0648\u0646\u063a\u0627' ), (214, 'ar', '\u062a\u0631\u064a\u0646\u064a\u062f\u0627\u062f \u0648\u062a\u0648\u0628\u0627\u063a\u0648' ), (215, 'ar', '\u062a\u0648\u0646\u0633' ), (216, 'ar', '\u062a\u0631\u0643\u064a\u0627' ), (217, 'ar', '\u062a\u0631\u0643\u0645\u0627\u0646\u0633\u062a\u0627\u0646' ), (218, 'ar', '\u062c\u0632\u0631 \u062a\u0648\u0631\u0643\u0633 \u0648\u0643\u0627\u064a\u0643\u0648\u0633' ), (219, 'ar', '\u062a\u0648\u0641\u0627\u0644\u0648' ), (220, 'ar', '\u0623\u0648\u063a\u0646\u062f\u0627' ), (221, 'ar', '\u0623\u0648\u0643\u0631\u0627\u0646\u064a\u0627' ), (2, 'ar', '\u0627\u0644\u0625\u0645\u0627\u0631\u0627\u062a \u0627\u0644\u0639\u0631\u0628\u064a\u0629 \u0627\u0644\u0645\u062a\u062d\u062f\u0629' ), (223, 'ar', '\u0627\u0644\u0645\u0645\u0644\u0643\u0629 \u0627\u0644\u0645\u062a\u062d\u062f\u0629' ), (224, 'ar', '\u0627\u0644\u0648\u0644\u0627\u064a\u0627\u062a \u0627\u0644\u0645\u062a\u062d\u062f\u0629' ), (225, 'ar', '\u062c\u0632\u0631 \u0627\u0644\u0648\u0644\u0627\u064a\u0627\u062a \u0627\u0644\u0645\u062a\u062d\u062f\u0629 \u0627\u0644\u0646\u0627\u0626\u064a\u0629' ), (226, 'ar', '\u0623\u0648\u0631\u063a\u0648\u0627\u064a' ), (227, 'ar', '\u0623\u0648\u0632\u0628\u0643\u0633\u062a\u0627\u0646' ), (228, 'ar', '\u0641\u0627\u0646\u0648\u0627\u062a\u0648' ), (229, 'ar', '\u0641\u0646\u0632\u0648\u064a\u0644\u0627' ), (230, 'ar', '\u0641\u064a\u062a\u0646\u0627\u0645' ), (231, 'ar', '\u062c\u0632\u0631 \u0641\u064a\u0631\u062c\u0646 \u0627\u0644\u0628\u0631\u064a\u0637\u0627\u0646\u064a\u0629' ), (232, 'ar', '\u062c\u0632\u0631 \u0641\u064a\u0631\u062c\u0646 \u0627\u0644\u062a\u0627\u0628\u0639\u0629 \u0644\u0644\u0648\u0644\u0627\u064a\u0627\u062a \u0627\u0644\u0645\u062a\u062d\u062f\u0629' ), (233, 'ar', '\u062c\u0632\u0631 \u0648\u0627\u0644\u0633 \u0648\u0641\u0648\u062a\u0648\u0646\u0627' ), (234, 'ar', '\u0627\u0644\u0635\u062d\u0631\u0627\u0621 \u0627\u0644\u063a\u0631\u0628\u064a\u0629' ), (235, 'ar', '\u0627\u0644\u064a\u0645\u0646' ), (236, 'ar', '\u0632\u0627\u0645\u0628\u064a\u0627' ), (237, 'ar', '\u0632\u064a\u0645\u0628\u0627\u0628\u0648\u064a' ), (238, 'ar', '\u0635\u0631\u0628\u064a\u0627' ), (239, 'ar', '\u0627\u0644\u062c\u0628\u0644 \u0627\u0644\u0623\u0633\u0648\u062f' ), (240, 'ar', '\u062c\u0632\u0631 \u0622\u0644\u0627\u0646\u062f' ), (241, 'ar', '\u0647\u0648\u0644\u0646\u062f\u0627 \u0627\u0644\u0643\u0627\u0631\u064a\u0628\u064a\u0629' ), (242, 'ar', '\u0643\u0648\u0631\u0627\u0633\u0627\u0648' ), (243, 'ar', '\u063a\u064a\u0631\u0646\u0632\u064a' ), (244, 'ar', '\u062c\u0632\u064a\u0631\u0629 \u0645\u0627\u0646' ), (245, 'ar', '\u062c\u064a\u0631\u0633\u064a' ), (246, 'ar', '\u0643\u0648\u0633\u0648\u0641\u0648' ), (247, 'ar', '\u0633\u0627\u0646 \u0628\u0627\u0631\u062a\u0644\u064a\u0645\u064a' ), (248, 'ar', '\u0633\u0627\u0646 \u0645\u0627\u0631\u062a\u0646' ), (249, 'ar', '\u0633\u0627\u0646\u062a \u0645\u0627\u0631\u062a\u0646' ), (250, 'ar', '\u062c\u0646\u0648\u0628 \u0627\u0644\u0633\u0648\u062f\u0627\u0646' ); ");
		// en names for ids 100, 222, 3 to 99 and 1. They are in mixed case, unlike the upper-case
		// g_full_name column of google_country.
		db.execSQL("INSERT INTO  country_trans('cidt','g_lo','g_name') VALUES (100, 'en', 'Afghanistan' ), (222, 'en', 'Albania' ), (3, 'en', 'Algeria' ), (4, 'en', 'American Samoa' ), (5, 'en', 'Andorra' ), (6, 'en', 'Angola' ), (7, 'en', 'Anguilla' ), (8, 'en', 'Antarctica' ), (9, 'en', 'Antigua and Barbuda' ), (10, 'en', 'Argentina' ), (11, 'en', 'Armenia' ), (12, 'en', 'Aruba' ), (13, 'en', 'Australia' ), (14, 'en', 'Austria' ), (15, 'en', 'Azerbaijan' ), (16, 'en', 'Bahamas' ), (17, 'en', 'Bahrain' ), (18, 'en', 'Bangladesh' ), (19, 'en', 'Barbados' ), (20, 'en', 'Belarus' ), (21, 'en', 'Belgium' ), (22, 'en', 'Belize' ), (23, 'en', 'Benin' ), (24, 'en', 'Bermuda' ), (25, 'en', 'Bhutan' ), (26, 'en', 'Bolivia' ), (27, 'en', 'Bosnia and Herzegovina' ), (28, 'en', 'Botswana' ), (29, 'en', 'Bouvet Island' ), (30, 'en', 'Brazil' ), (31, 'en', 'British Indian Ocean Territory' ), (32, 'en', 'Brunei Darussalam' ), (33, 'en', 'Bulgaria' ), (34, 'en', 'Burkina Faso' ), (35, 'en', 'Burundi' ), (36, 'en', 'Cambodia' ), (37, 'en', 'Cameroon' ), (38, 'en', 'Canada' ), (39, 'en', 'Cape Verde' ), (40, 'en', 'Cayman Islands' ), (41, 'en', 'Central African Republic' ), (42, 'en', 'Chad' ), (43, 'en', 'Chile' ), (44, 'en', 'China' ), (45, 'en', 'Christmas Island' ), (46, 'en', 'Cocos (Keeling) Islands' ), (47, 'en', 'Colombia' ), (48, 'en', 'Comoros' ), (49, 'en', 'Congo' ), (50, 'en', 'Congo, the Democratic Republic of the' ), (51, 'en', 'Cook Islands' ), (52, 'en', 'Costa Rica' ), (53, 'en', 'Cote D Ivoire' ), (54, 'en', 'Croatia' ), (55, 'en', 'Cuba' ), (56, 'en', 'Cyprus' ), (57, 'en', 'Czech Republic' ), (58, 'en', 'Denmark' ), (59, 'en', 'Djibouti' ), (60, 'en', 'Dominica' ), (61, 'en', 'Dominican Republic' ), (62, 'en', 'Ecuador' ), (63, 'en', 'Egypt' ), (64, 'en', 'El Salvador' ), (65, 'en', 'Equatorial Guinea' ), (66, 'en', 'Eritrea' ), (67, 'en', 'Estonia' ), (68, 'en', 'Ethiopia' ), (69, 'en', 'Falkland Islands (Malvinas)' ), (70, 'en', 'Faroe Islands' ), (71, 'en', 'Fiji' ), (72, 'en', 'Finland' ), (73, 'en', 'France' ), (74, 'en', 'French Guiana' ), (75, 'en', 'French Polynesia' ), (76, 'en', 'French Southern Territories' ), (77, 'en', 'Gabon' ), (78, 'en', 'Gambia' ), (79, 'en', 'Georgia' ), (80, 'en', 'Germany' ), (81, 'en', 'Ghana' ), (82, 'en', 'Gibraltar' ), (83, 'en', 'Greece' ), (84, 'en', 'Greenland' ), (85, 'en', 'Grenada' ), (86, 'en', 'Guadeloupe' ), (87, 'en', 'Guam' ), (88, 'en', 'Guatemala' ), (89, 'en', 'Guinea' ), (90, 'en', 'Guinea-Bissau' ), (91, 'en', 'Guyana' ), (92, 'en', 'Haiti' ), (93, 'en', 'Holy See (Vatican City State)' ), (94, 'en', 'Honduras' ), (95, 'en', 'Hong Kong' ), (96, 'en', 'Hungary' ), (97, 'en', 'Iceland' ), (98, 'en', 'India' ), (99, 'en', 'Indonesia' ), (1, 'en', 'Iran, Islamic Republic of' ); ");
		// en names for ids 101 to 199.
		db.execSQL("INSERT INTO  country_trans('cidt','g_lo','g_name') VALUES (101, 'en', 'Iraq' ), (102, 'en', 'Ireland' ), (103, 'en', 'Israel' ), (104, 'en', 'Italy' ), (105, 'en', 'Jamaica' ), (106, 'en', 'Japan' ), (107, 'en', 'Jordan' ), (108, 'en', 'Kazakhstan' ), (109, 'en', 'Kenya' ), (110, 'en', 'Kiribati' ), (111, 'en', 'Korea, Democratic Peoples Republic of' ), (112, 'en', 'Korea, Republic of' ), (113, 'en', 'Kuwait' ), (114, 'en', 'Kyrgyzstan' ), (115, 'en', 'Lao Peoples Democratic Republic' ), (116, 'en', 'Latvia' ), (117, 'en', 'Lebanon' ), (118, 'en', 'Lesotho' ), (119, 'en', 'Liberia' ), (120, 'en', 'Libyan Arab Jamahiriya' ), (121, 'en', 'Liechtenstein' ), (122, 'en', 'Lithuania' ), (123, 'en', 'Luxembourg' ), (124, 'en', 'Macao' ), (125, 'en', 'Macedonia, the Former Yugoslav Republic of' ), (126, 'en', 'Madagascar' ), (127, 'en', 'Malawi' ), (128, 'en', 'Malaysia' ), (129, 'en', 'Maldives' ), (130, 'en', 'Mali' ), (131, 'en', 'Malta' ), (132, 'en', 'Marshall Islands' ), (133, 'en', 'Martinique' ), (134, 'en', 'Mauritania' ), (135, 'en', 'Mauritius' ), (136, 'en', 'Mayotte' ), (137, 'en', 'Mexico' ), (138, 'en', 'Micronesia, Federated States of' ), (139, 'en', 'Moldova, Republic of' ), (140, 'en', 'Monaco' ), (141, 'en', 'Mongolia' ), (142, 'en', 'Montserrat' ), (143, 'en', 'Morocco' ), (144, 'en', 'Mozambique' ), (145, 'en', 'Myanmar' ), (146, 'en', 'Namibia' ), (147, 'en', 'Nauru' ), (148, 'en', 'Nepal' ), (149, 'en', 'Netherlands' ), (150, 'en', 'Netherlands Antilles' ), (151, 'en', 'New Caledonia' ), (152, 'en', 'New Zealand' ), (153, 'en', 'Nicaragua' ), (154, 'en', 'Niger' ), (155, 'en', 'Nigeria' ), (156, 'en', 'Niue' ), (157, 'en', 'Norfolk Island' ), (158, 'en', 'Northern Mariana Islands' ), (159, 'en', 'Norway' ), (160, 'en', 'Oman' ), (161, 'en', 'Pakistan' ), (162, 'en', 'Palau' ), (163, 'en', 'Palestinian Territory, Occupied' ), (164, 'en', 'Panama' ), (165, 'en', 'Papua New Guinea' ), (166, 'en', 'Paraguay' ), (167, 'en', 'Peru' ), (168, 'en', 'Philippines' ), (169, 'en', 'Pitcairn' ), (170, 'en', 'Poland' ), (171, 'en', 'Portugal' ), (172, 'en', 'Puerto Rico' ), (173, 'en', 'Qatar' ), (174, 'en', 'Reunion' ), (175, 'en', 'Romania' ), (176, 'en', 'Russian Federation' ), (177, 'en', 'Rwanda' ), (178, 'en', 'Saint Helena' ), (179, 'en', 'Saint Kitts and Nevis' ), (180, 'en', 'Saint Lucia' ), (181, 'en', 'Saint Pierre and Miquelon' ), (182, 'en', 'Saint Vincent and the Grenadines' ), (183, 'en', 'Samoa' ), (184, 'en', 'San Marino' ), (185, 'en', 'Sao Tome and Principe' ), (186, 'en', 'Saudi Arabia' ), (187, 'en', 'Senegal' ), (188, 'en', 'Seychelles' ), (189, 'en', 'Sierra Leone' ), (190, 'en', 'Singapore' ), (191, 'en', 'Slovakia' ), (192, 'en', 'Slovenia' ), (193, 'en', 'Solomon Islands' ), (194, 'en', 'Somalia' ), (195, 'en', 'South Africa' ), (196, 'en', 'South Georgia and the South Sandwich Islands' ), (197, 'en', 'Spain' ), (198, 'en', 'Sri Lanka' ), (199, 'en', 'Sudan' ); ");
		// en names for ids 200 to 221, then 2, then 223 to 250. Insertion order does not matter to
		// readers, because getActiveCountries sorts by cidt.
		db.execSQL("INSERT INTO  country_trans('cidt','g_lo','g_name') VALUES (200, 'en', 'Suriname' ), (201, 'en', 'Svalbard and Jan Mayen' ), (202, 'en', 'Swaziland' ), (203, 'en', 'Sweden' ), (204, 'en', 'Switzerland' ), (205, 'en', 'Syrian Arab Republic' ), (206, 'en', 'Taiwan, Province of China' ), (207, 'en', 'Tajikistan' ), (208, 'en', 'Tanzania, United Republic of' ), (209, 'en', 'Thailand' ), (210, 'en', 'Timor-Leste' ), (211, 'en', 'Togo' ), (212, 'en', 'Tokelau' ), (213, 'en', 'Tonga' ), (214, 'en', 'Trinidad and Tobago' ), (215, 'en', 'Tunisia' ), (216, 'en', 'Turkey' ), (217, 'en', 'Turkmenistan' ), (218, 'en', 'Turks and Caicos Islands' ), (219, 'en', 'Tuvalu' ), (220, 'en', 'Uganda' ), (221, 'en', 'Ukraine' ), (2, 'en', 'United Arab Emirates' ), (223, 'en', 'United Kingdom' ), (224, 'en', 'United States' ), (225, 'en', 'United States Minor Outlying Islands' ), (226, 'en', 'Uruguay' ), (227, 'en', 'Uzbekistan' ), (228, 'en', 'Vanuatu' ), (229, 'en', 'Venezuela' ), (230, 'en', 'Viet Nam' ), (231, 'en', 'Virgin Islands, British' ), (232, 'en', 'Virgin Islands, U.s.' ), (233, 'en', 'Wallis and Futuna' ), (234, 'en', 'Western Sahara' ), (235, 'en', 'Yemen' ), (236, 'en', 'Zambia' ), (237, 'en', 'Zimbabwe' ), (238, 'en', 'Serbia' ), (239, 'en', 'Montenegro' ), (240, 'en', 'Aland Islands' ), (241, 'en', 'Bonaire, Sint Eustatius and Saba' ), (242, 'en', 'Curacao' ), (243, 'en', 'Guernsey' ), (244, 'en', 'Isle of Man' ), (245, 'en', 'Jersey' ), (246, 'en', 'Kosovo' ), (247, 'en', 'Saint Barthelemy' ), (248, 'en', 'Saint Martin' ), (249, 'en', 'Sint Maarten' ), (250, 'en', 'South Sudan');");
	}



	/**
	 * Adds one active_country row per code, pairing the code's pid (stored as p_id) with the
	 * google_country id (stored as cida). Nothing is removed or deduplicated first, so a refresh
	 * needs deleteActiveCountries beforehand or rows accumulate. An empty list inserts nothing.
	 */
	public void insertActiveCountries(ArrayList<CountryCode> codes){
		for (int i = 0; i< codes.size(); i++) {
			// Both values are written as quoted text into INTEGER columns. SQLite's column
			// affinity stores numeric-looking text as integers, so the joins in getActiveCountries
			// still compare numbers.
			db.execSQL("INSERT INTO  active_country( p_id , cida ) VALUES ('" + codes.get(i).getPid() + "','" + codes.get(i).getCountryId() + "')");
		}
	}
	/**
	 * Writes each entry of the plan set into bptn, one row per entry. The loop re-reads
	 * planSet.getEntries() on every pass, so the list must not change while it runs.
	 */
	public void insertBptnEntries(PlanSet planSet){
		for (int i = 0 ; i < planSet.getEntries().size() ; i++){
			// A fresh ContentValues per entry keeps one entry's fields from leaking into the next
			// row.
			ContentValues values = new ContentValues();
			// This field-to-column mapping must mirror getBptnEntries, which reads columns a, d,
			// e, y, w, x, f and g back into the same fields. Columns a, d and e are NOT NULL, so
			// an entry with a null text or imagePath makes its own insert fail.
			values.put("d", planSet.getEntries().get(i).text);
			values.put("a", planSet.getEntries().get(i).id);
			values.put("e", planSet.getEntries().get(i).imagePath);
			values.put("y", planSet.getEntries().get(i).value);
			values.put("w", planSet.getEntries().get(i).timeStatus);
			values.put("x", planSet.getEntries().get(i).cancelStatus);
			values.put("g", planSet.getEntries().get(i).repeatStatus);
			values.put("f", planSet.getEntries().get(i).rateStatus);
			// SQLiteDatabase.insert reports constraint failures by returning -1 rather than
			// throwing, so this catch only sees other runtime errors. Either way the loop goes on
			// to the next entry.
			try {
				db.insert("bptn", null, values);
				values.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Keeps at most one bchstn row per branch id. The old row is deleted first; then the whole
	 * BranchOrderResponse is stored as JSON in column a, with the basket id in b.
	 */
	public void saveCartStore(BranchOrderResponse branchOrderResponse, int basketId){
		// Without this delete, the insert would hit the existing primary key id, and the stale
		// JSON would stay in place.
		deleteBchstn(branchOrderResponse.getBranch().getId());
		ContentValues values = new ContentValues();
		values.put("id", branchOrderResponse.getBranch().getId());
		// getBchstn decodes column a with AppUtils.gsonDateTime() as well, so the two sides stay
		// in step only while both use the same serializer.
		values.put("a", AppUtils.gsonDateTime().toJson(branchOrderResponse));
		values.put("b", basketId);
		try {
			db.insert("bchstn", null, values);
			values.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes one google_product_per row per item. pro_ptid links the row to cart line ptid,
	 * pro_pid to product pid, pro_b to basket bid, and pro_t holds the item's type code. The
	 * finders read pro_t to tell radio-button rows from checkbox rows, and getCartItems reads
	 * prop_id, pro_ptid and pro_t back by position.
	 */
	public void insertProductProperties(ArrayList<com.evlerix.imi24.app.model.Item> items , int ptid  , int pid , int bid ){
		for (int i = 0 ; i< items.size() ; i++) {
			// Values are quoted into the SQL text, and column affinity turns the numeric strings
			// into integers. If one row fails, execSQL throws and the loop stops; rows already
			// written stay, since no transaction wraps them.
			String query = " INSERT INTO  google_product_per( pro_ptid , prop_id , pro_t , pro_b , pro_pid ) VALUES (" +
					"'" + ptid + "'," +
					"'" + items.get(i).getPropertyId() + "'," +
					"'" + items.get(i).getType().getInt() + "'," +
					"'" + bid + "'," +
					"'" + pid + "')";
			db.execSQL(query);
		}
	}


	/**
	 * Stores each DynamicText as id, ts_id and tys_id, passed as bind arguments; getSentence later
	 * finds a row by tys_id and returns its ts_id. id is the primary key, so an id already present
	 * makes execSQL throw and ends the loop. deleteSentences empties the table for a full reload.
	 */
	public void insertSentences(ArrayList<DynamicText> sentences){
		for (int i = 0; i < sentences.size() ; i++) {
			db.execSQL("INSERT INTO  google_sentences( id , ts_id , tys_id ) VALUES (?,?,?)",
					new Object[]{String.valueOf(sentences.get(i).getId()), String.valueOf(sentences.get(i).getTsId()),
							String.valueOf(sentences.get(i).getTysId())});
		}
	}

	/**
	 * deletePlansByBasketId removes every plan of the basket, so after this call the basket holds
	 * only the new plan. Example: with plans 4 and 9 in basket 2, insertProductPlan(11, s, 2)
	 * leaves only plan 11 there.
	 */
	public Boolean insertProductPlan(int planId, String summary, int basketId){
		deletePlansByBasketId(planId, basketId);
		ContentValues values = new ContentValues();
		values.put("id", planId);
		// at_2 holds the summary text that getPlanSummaries joins per basket.
		values.put("at_2", summary);
		values.put("b_id", basketId);
		try {
			// The id column is UNIQUE across all baskets. A plan id still stored under another
			// basket therefore makes insert return -1, and the method returns true either way.
			db.insert("google_product_plan", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Must be called before any write. It replaces db without closing an earlier handle.
	 * SQLiteOpenHelper hands back its cached database and runs onCreate or onUpgrade on the first
	 * open.
	 */
	public void openWritable() throws SQLException {
		db = this.getWritableDatabase();
	}

	/**
	 * Adds a new cart line unless a line with the same product and radio-button selection already
	 * has a positive quantity. Returns true when it takes the insert path and false when such a
	 * line exists, in which case nothing is written.
	 */
	public Boolean insertCartItem(Product3 product , int basketId,  ArrayList<Item> items){
		ContentValues values = new ContentValues();
		// findCartItemQuantity compares only radio-button property ids, so two selections that
		// differ only in checkbox choices count as the same line here.
		int count = findCartItemQuantity(product.getProductId(), items);
		// count is 0 both when no line matches and when the matching line has co 0. In the second
		// case a new row is added beside the zero row, until deleteZeroCartItems removes the zero
		// one.
		if (count <= 0) {
			// at_3 holds the product's extra text, which getBasketSummaries joins per basket.
			values.put("f_id", product.getProductId());
			values.put("at_3", product.getExtra());
			values.put("c_id", product.getCategoryId());
			values.put("co", product.getCount());
			values.put("b_id", basketId);
			try {
				db.insert("google_shopping_cart", null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (AppUtils.isNotEmpty(items)) {
				// getLastCartItemId returns the highest cart id, which under AUTOINCREMENT is the
				// row just inserted as long as no other insert runs in between. Every property row
				// of this line is keyed to that id.
				insertProductProperties(items , this.getLastCartItemId() , product.getProductId() , basketId);
			}
			// true here means the insert path ran. The -1 that insert returns on failure is not
			// checked.
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * getReadableDatabase normally returns the same writable handle and falls back to read-only
	 * only when the disk cannot be written to. Write methods can therefore still fail after this
	 * call.
	 */
	public void openReadable() throws SQLException {
		db = this.getReadableDatabase();
	}

	// Finds the cart row whose non-checkbox properties match the given items.
	public int findCartItemId(int pid , ArrayList<Item> items){
		// 0 is the not-found result. AUTOINCREMENT ids start at 1, so a caller that updates or
		// deletes by id 0 touches no cart row.
		int ptid=0;
		// ids is sorted so it can be compared with the stored set whatever order the user picked
		// properties in.
		ArrayList<Integer> ids= new ArrayList<>();
		if (AppUtils.isNotEmpty(items)) {
			for (int i = 0; i < items.size(); i++) {
				if (!items.get(i).getType().equals(AppUtils.SelectionType.CHECKBOX)) {
					ids.add(items.get(i).getPropertyId());
				}
			}
			Collections.sort(ids);
		}
		String query;
		// With items, the query joins property rows to cart rows. It keeps only rows of product
		// pid whose pro_t is the radio-button code and whose prop_id is in ids, and concatenates
		// the survivors per cart line. Because the WHERE clause tests the joined table, a cart
		// line with no such property rows drops out entirely.
		if (AppUtils.isNotEmpty(items)){
			query = " SELECT  google_shopping_cart.id AS id, GROUP_CONCAT (google_product_per.prop_id , ',') AS prop_id " +
					"FROM google_shopping_cart " +
					"LEFT JOIN google_product_per ON google_product_per.pro_ptid = google_shopping_cart.id " +
					"WHERE google_product_per.pro_pid="+pid+" AND google_product_per.pro_t="+AppUtils.SelectionType.RADIOBUTTON.getInt()+" AND google_product_per.prop_id IN ("+AppUtils.joinIds(ids)+") " +
					"GROUP BY google_shopping_cart.id";
		}
		else {
			// Without items, any cart row for the product qualifies, and the first one returned is
			// used whatever properties it carries.
			query = " SELECT google_shopping_cart.id AS id FROM google_shopping_cart WHERE f_id = " + pid;
		}
		Cursor cursor = db.rawQuery(query, null);
		if (cursor!=null && cursor.getCount()!=0) {
			// This branch also runs when items were given but none passed the filter above,
			// leaving ids empty. The first returned row, if any, is then used.
			if (!AppUtils.isNotEmpty(ids)) {
				cursor.moveToFirst();
				ptid = cursor.getInt(cursor.getColumnIndex("id"));
				cursor.close();
			} else {
				// Example: ids [3, 7]. A line whose filtered rows concatenate to "7,3" parses and
				// sorts to [3, 7] and matches. A line holding only property 3 yields [3] and is
				// skipped. Radio properties outside ids are removed by the IN clause before the
				// comparison, so a line holding 3, 7 and 9 also matches.
				for (int i=0; i < cursor.getCount() ; i++) {
					cursor.moveToPosition(i);
					ArrayList<Integer> _ids = new ArrayList<>();
					String Ids = cursor.getString(cursor.getColumnIndex("prop_id"));
					if (AppUtils.isNotBlank(Ids)) {
						_ids = AppUtils.parseIdList(Ids);
						Collections.sort(_ids);
					}
					if (_ids.equals(ids)) {
						ptid = cursor.getInt(cursor.getColumnIndex("id"));
						cursor.close();
						return ptid;
					}
				}
			}
		}
		// Returns 0 when no line's filtered set equals ids.
		return ptid;
	}

	/**
	 * Replaces the stored property rows of an existing line. The line is located with the given
	 * items, its old google_product_per rows are deleted, and the same items are written back
	 * under that id. The lookup relies on the new items' radio-button ids, so it finds the line
	 * only when those are unchanged and the change concerns other properties, such as checkboxes.
	 */
	public void replaceCartItem(int pid  , int bid , ArrayList<Item> items){
		int ptid = findCartItemId(pid, items);
		deleteProperties(ptid);
		// When no line matches, ptid is 0, deleteProperties removes rows under pro_ptid 0, and the
		// new rows are written with pro_ptid 0.
		insertProductProperties(items, ptid , pid , bid);
	}

	/**
	 * Same flow as insertCartItem, but fed from a stored basket record.
	 */
	public Boolean insertCartItemFromRecord(Order.BasketRecord basketRecord , int bid , ArrayList<Item> items){
		ContentValues values = new ContentValues();
		// The record's productId takes the place of product.getProductId(), so the duplicate check
		// compares the same radio-button ids as in insertCartItem.
		int count = findCartItemQuantity(basketRecord.productId, items);
		if (count <= 0) {
			// Record fields map to the same columns as in insertCartItem: productId to f_id, extra
			// to at_3, categoryId to c_id and count to co. The basket comes from the bid argument,
			// not from the record.
			values.put("f_id", basketRecord.productId);
			values.put("at_3", basketRecord.extra);
			values.put("c_id", basketRecord.categoryId);
			values.put("co", basketRecord.count);
			values.put("b_id", bid);
			try {
				db.insert("google_shopping_cart", null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (AppUtils.isNotEmpty(items)) {
				// The property rows are keyed by the newest cart id, read right after the insert,
				// so no other cart insert may run between the two calls.
				insertProductProperties(items, this.getLastCartItemId(), basketRecord.productId, bid);
			}
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * toCartItem copies the context product's fields and attaches items, so this behaves like
	 * insertCartItem. The bid argument, not the product's own basket id, is written to b_id.
	 */
	public Boolean insertCartItemFromSource(OrderContext orderContext, int bid,   ArrayList<Item> items){
		return insertCartItem(toCartItem(orderContext, items) , bid , items);
	}

	/**
	 * Appends a language code without checking for an existing row, so repeated calls make
	 * getLanguages return the code more than once; deleteLanguages empties the table. Always
	 * returns true.
	 */
	public Boolean insertLanguage(String ln_id){
		ContentValues values = new ContentValues();
		values.put("ln_id", ln_id);
		try {
			db.insert("google_language", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	// Returns the quantity of the cart row whose radio-button properties match the given items.
	public int findCartItemQuantity(int pid , ArrayList<Item> items){
		// Returns 0 when no line matches; insertCartItem treats 0 or less as absent.
		int co=0;
		// Only radio-button items feed ids here, whereas findCartItemId takes every item that is
		// not a checkbox. The query keeps only radio-button property rows in both methods.
		ArrayList<Integer> ids= new ArrayList<>();
		if (AppUtils.isNotEmpty(items)) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getType().equals(AppUtils.SelectionType.RADIOBUTTON)) {
					ids.add(items.get(i).getPropertyId());
				}
			}
			Collections.sort(ids);
		}
		String query;
		// Uses the same join and filter as findCartItemId but selects co, so the matched line's
		// quantity comes back. Example: product 5 has one line with radio set [3, 7] and co 2 and
		// another with [4] and co 1. Items with radio ids 7 and 3 then return 2.
		if (AppUtils.isNotEmpty(items)) {
			query = " SELECT google_shopping_cart.co AS co, GROUP_CONCAT (google_product_per.prop_id,',') AS prop_id " +
					"FROM google_shopping_cart " +
					"LEFT JOIN google_product_per ON google_product_per.pro_ptid=google_shopping_cart.id " +
					"WHERE google_product_per.pro_pid="+pid+" AND google_product_per.pro_t="+AppUtils.SelectionType.RADIOBUTTON.getInt()+" " +
					"AND google_product_per.prop_id IN ("+AppUtils.joinIds(ids)+") " +
					"GROUP BY google_shopping_cart.id";
		}
		else {
			// Without items, the first cart row for the product supplies its quantity, even if the
			// product has several rows with different properties.
			query = " SELECT google_shopping_cart.co AS co FROM google_shopping_cart WHERE f_id=" + pid;
		}

		Cursor cursor = db.rawQuery(query, null);
		if (cursor!=null && cursor.getCount()!=0) {
			// This branch also runs when items were given but none was a radio button. The first
			// returned row's co is then used.
			if (!AppUtils.isNotEmpty(ids)) {
				cursor.moveToFirst();
				co = cursor.getInt(cursor.getColumnIndex("co"));
				cursor.close();
			} else {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					ArrayList<Integer> _ids = new ArrayList<>();
					String Ids = cursor.getString(cursor.getColumnIndex("prop_id"));
					if (AppUtils.isNotBlank(Ids)) {
						_ids = AppUtils.parseIdList(Ids);
						Collections.sort(_ids);
					}
					if (_ids.equals(ids)) {
						co = cursor.getInt(cursor.getColumnIndex("co"));
						cursor.close();
						return co;
					}
				}
			}
		}
		return co;
	}

	/**
	 * Adds the summed co of all cart rows in the basket to the number of plans stored for it.
	 * Example: rows with co 2 and 3 plus one plan give 6. An aggregate without GROUP BY yields one
	 * row even for an empty basket, and its sum is then NULL.
	 */
	public int getTotalQuantity(int bid){
		Cursor c = db.rawQuery(" SELECT * , SUM(co) AS sum  FROM  google_shopping_cart where b_id = "+bid,null);
		c.moveToFirst();
		int totalQuantity = 0;
		if ( c.getCount()>0) {
			// The alias is looked up by name, so renaming "sum" in the query breaks this line.
			totalQuantity = c.getInt(c.getColumnIndex("sum"));
		}
		c.close();
		// Each plan counts as one unit toward the basket total.
		return totalQuantity + getPlanCount(bid);
	}

	/**
	 * Sets the quantity of the line matching the product's selection, returning true only when a
	 * row changed. Only co is written; property rows stay as they are.
	 */
	public Boolean updateCartItem(Product3 product){
		ArrayList<Item> items;
		// Items come from the product when it has them. Otherwise they are rebuilt from its
		// properties, so the finder sees the same selection.
		if (AppUtils.isNotEmpty(product.getItems())){
			items=product.getItems();
		}
		else {
			items = new ArrayList<>();
			if (AppUtils.isNotEmpty(product.getProperties())) {
				for (int i = 0; i < product.getProperties().size(); i++) {
					Item item = new Item();
					item.setProductId(product.getProductId());
					item.setPropertyId(product.getProperties().get(i).getId());
					item.setBasketId(product.getBasketId());
					// The type is read from getCartItems() at the same index as the property. The
					// two lists must therefore be parallel, and getCartItems must be at least as
					// long as getProperties, or get(i) throws.
					item.setType(product.getCartItems().get(i).getItem().getType());
					items.add(item);
				}
			}
		}
		// With no matching line, ptid is 0; since no row has id 0, the update changes nothing and
		// false comes back.
		int ptid = this.findCartItemId(product.getProductId(), items);
		ContentValues values = new ContentValues();
		values.put("co", product.getCount());
		int affect = db.update("google_shopping_cart", values, "id="+ptid ,  null);
		if(affect>0){
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Builds a Product3 from the order context with the given items attached, so updateCartItem
	 * uses those items when the list is non-empty. The count written is the context product's
	 * count.
	 */
	public Boolean updateCartItemFromSource(OrderContext orderContext, ArrayList<Item> items){
		return updateCartItem(toCartItem(orderContext, items));
	}

	/**
	 * Returns the ln_id values in table order, duplicates included; an empty table gives an empty
	 * list.
	 */
	public ArrayList<String> getLanguages(){
		ArrayList<String> languages = new ArrayList<>();
		Cursor cursor = db.rawQuery("select * from google_language",null);
		for (int i=0 ; i< cursor.getCount();i++){
			cursor.moveToPosition(i);
			languages.add(cursor.getString(cursor.getColumnIndex("ln_id")));
		}
		return languages;
	}

	/**
	 * Removes a plan only if it belongs to the given basket, so a plan id stored for another
	 * basket is left alone. Returns true when a row was deleted.
	 */
	public Boolean deletePlanById(int planId, int basketId){
		int affect = db.delete("google_product_plan", "id=" + planId+" AND b_id="+basketId, null);
		if (affect >0) {
			return true;
		}
		else
			return false;
	}


	/**
	 * Removes a product line and its property rows, reporting true only when a cart row was
	 * deleted.
	 */
	public Boolean deleteCartItem(Product3 product){
		ArrayList<Item> items;
		// Same rebuild of items from properties as in updateCartItem, with the same requirement
		// that getCartItems be parallel to getProperties.
		if (AppUtils.isNotEmpty(product.getItems())){
			items=product.getItems();
		}
		else {
			items = new ArrayList<>();
			if (AppUtils.isNotEmpty(product.getProperties())) {
				for (int i = 0; i < product.getProperties().size(); i++) {
					Item item = new Item();
					item.setProductId(product.getProductId());
					item.setPropertyId(product.getProperties().get(i).getId());
					item.setBasketId(product.getBasketId());
					item.setType(product.getCartItems().get(i).getItem().getType());
					items.add(item);
				}
			}
		}



		Boolean delete;
		// With items, only the single matched line and its property rows are removed. Without
		// items, every cart row of the product is removed across all baskets, together with every
		// property row carrying that product id.
		if (AppUtils.isNotEmpty(items)) {
			// If no line matches, ptid is 0, both deletes hit nothing, and false is returned.
			int ptid =findCartItemId(product.getProductId() , items);
			int affectCart = db.delete("google_shopping_cart", "id=" + ptid , null);
			if (affectCart > 0) {
				delete = true;
			}
			else
				delete = false;
			// The property rows are removed whether or not the cart row was found, and how many
			// went does not affect the result.
			db.delete("google_product_per" , "pro_ptid="+ ptid , null);
		}
		else {
			int affectCart = db.delete("google_shopping_cart", "f_id=" + product.getProductId() , null);
			if (affectCart > 0) {
				delete = true;
			}
			else
				delete = false;
			db.delete("google_product_per" , "pro_pid="+ product.getProductId() , null);
		}
		return delete;
	}

	/**
	 * Closes only the handle opened by openWritable or openReadable, in place of the helper's own
	 * close. db must have been opened at least once before this is called.
	 */
	@Override
	public void close() throws SQLException {
		db.close();
	}

	/**
	 * An empty items list makes deleteCartItem rebuild items from the product's properties. If
	 * that yields none, it removes every line of the product in every basket.
	 */
	public Boolean deleteCartItemFromSource(OrderContext orderContext, ArrayList<Item> items){
		return deleteCartItem(toCartItem(orderContext , items));
	}

	/**
	 * Copies the context product's id, extra, total price, discount, basket, category, count,
	 * owner and store into a new Product3 and attaches items. Nothing is read from the database.
	 */
	public Product3 toCartItem( OrderContext orderContext, ArrayList<Item> items){
		Product3 product = new Product3();
		product.setProductId(orderContext.getProduct().getId());
		product.setExtra(orderContext.getProduct().getExtra());
		product.setTotalPrice(orderContext.getProduct().getTotalPrice());
		product.setDiscount(orderContext.getProduct().getDiscount());
		product.setBasketId(orderContext.getProduct().getBasketId());
		product.setCategoryId(orderContext.getProduct().getCategoryId());
		product.setCount(orderContext.getProduct().getCount());
		product.setOwnerId(orderContext.getProduct().getOwnerId());
		product.setStoreId(orderContext.getProduct().getStoreId());
		product.setItems(items);
		return product;
	}

	/**
	 * Empties bptn. insertBptnEntries only appends, so a full refresh needs this first.
	 */
	public void deleteBptnEntries(){
		db.delete("bptn", null , null);
	}

	/**
	 * Empties active_country; false only means the table was already empty.
	 */
	public Boolean deleteActiveCountries(){
		int affect = db.delete("active_country", null , null);
		if (affect >0){
			return true;
		}else return false;
	}

	/**
	 * Matches the argument against bchstn's id column, which saveCartStore fills with the branch
	 * id. Returns true when a row was removed.
	 */
	public Boolean deleteBchstn(int basketId) {
		int affect = db.delete("bchstn", "id = " + basketId, null);
		if (affect > 0) {
			return true;
		} else
			return false;
	}

	/**
	 * Removes every plan row of the basket, the same rows deletePlansByBasket removes.
	 * insertProductPlan relies on this to leave a single plan per basket.
	 */
	public Boolean deletePlansByBasketId(int planId, int basketId){
		int affect = db.delete("google_product_plan", "b_id=" + basketId, null);
		if (affect >0) {
			return true;
		}
		else
			return false;
	}

	/**
	 * Clears a basket's plans, lowering getPlanCount, and therefore getTotalQuantity, by the
	 * number removed.
	 */
	public Boolean deletePlansByBasket(int basketId){
		int affect = db.delete("google_product_plan", "b_id="+basketId, null);
		if (affect >0) {
			return true;
		}
		else
			return false;
	}

	/**
	 * Removes all property rows of one cart line, radio and checkbox alike. replaceCartItem calls
	 * it before writing the new set.
	 */
	public Boolean deleteProperties(int ptid){
		int affect = db.delete("google_product_per", "pro_ptid = " + ptid , null);
		if (affect >0){
			return true;
		}else return false;
	}

	/**
	 * Because of the inner joins, a country appears only when it is active, exists in
	 * google_country and has at least one translation. Rows are ordered by cidt, which equals the
	 * google_country id, so all rows of one country arrive together.
	 */
	public ArrayList<CountryItem> getActiveCountries() {
		Cursor activeCities = db.rawQuery("SELECT " +
				"google_country.id as id , google_country.g_co as g_co , google_country.g_isp as g_isp , google_country.g_full_name as g_full_name ," +
				" country_trans.g_lo as g_lo , country_trans.g_name as g_name , active_country.p_id FROM active_country" +
				" INNER JOIN google_country  on google_country.id = active_country.cida " +
				" INNER JOIN country_trans  on country_trans.cidt = active_country.cida ORDER by country_trans.cidt ", null);
		ArrayList<CountryItem> countryItems = new ArrayList<>();
		// Rows are ordered by country, so consecutive rows with the same id add translations to one item.
		for (int i = 0; i < activeCities.getCount(); i++) {
			activeCities.moveToPosition(i);
			// Starts a new item on the first row or when the id changes. Example: rows (38, en),
			// (38, fa), (38, ar), (44, en) give two items, 38 with three names and 44 with one. A
			// country listed twice in active_country still merges into one item, since its rows
			// are adjacent.
			if (countryItems.size() == 0 || activeCities.getInt(activeCities.getColumnIndex("id")) != countryItems.get(countryItems.size() - 1).getId()) {

				CountryItem item = new CountryItem();
				item.setCode(activeCities.getString(activeCities.getColumnIndex("g_co")));
				item.setId(activeCities.getInt(activeCities.getColumnIndex("id")));
				item.setIsp(activeCities.getString(activeCities.getColumnIndex("g_isp")));
				item.setFullName(activeCities.getString(activeCities.getColumnIndex("g_full_name")));
				// p_id comes from the first row of the group, so a country listed in
				// active_country with two p_id values keeps only one of them.
				item.setCountryCodeId(activeCities.getInt(activeCities.getColumnIndex("p_id")));

				CountryName name = new CountryName();
				name.setLanguage(activeCities.getString(activeCities.getColumnIndex("g_lo")));
				name.setName(activeCities.getString(activeCities.getColumnIndex("g_name")));

				// Names are keyed by language code such as en, fa or ar, so a repeated translation
				// overwrites the earlier one instead of adding a second.
				item.getNames().put(name.getLanguage(), name);
				countryItems.add(item);
			} else {
				CountryName name = new CountryName();
				name.setLanguage(activeCities.getString(activeCities.getColumnIndex("g_lo")));
				name.setName(activeCities.getString(activeCities.getColumnIndex("g_name")));

				countryItems.get(countryItems.size() - 1).getNames().put(name.getLanguage(), name);
			}
		}

		return countryItems;
	}

	/**
	 * Returns the plan ids stored for the basket in table order, or an empty list when it has
	 * none.
	 */
	public ArrayList<Integer> getPlanIds(int basketId) {
		ArrayList<Integer> planIds = new ArrayList<>();
		Cursor products = db.rawQuery("SELECT * FROM  google_product_plan WHERE b_id="+basketId, null);
		for (int i = 0 ; i < products.getCount() ; i++){
			products.moveToPosition(i);
			planIds.add(products.getInt(products.getColumnIndex("id")));
		}
		products.close();
		return planIds;
	}

	/**
	 * Empties google_sentences, after which getSentence returns an empty string for every key
	 * until insertSentences runs again.
	 */
	public Boolean deleteSentences(){
		int affect = db.delete("google_sentences", null , null);
		if (affect >0){
			return true;
		}
		else{
			return false;
		}
	}



	/**
	 * Drops every cart row of the basket. Only google_shopping_cart is touched, so the basket's
	 * property rows and plans remain in their own tables.
	 */
	public Boolean deleteCartItemsByBasket(int basketId){
		int affectCart = db.delete("google_shopping_cart", "b_id="+basketId, null);
		if (affectCart > 0) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Runs once for a new file. Its schema must match what a version-1 file ends with after every
	 * onUpgrade step, since both paths finish at version 7.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// f_id, c_id, co and b_id are NOT NULL, so every cart insert must supply product,
		// category, quantity and basket.
		db.execSQL("CREATE TABLE google_shopping_cart(id INTEGER PRIMARY KEY AUTOINCREMENT, f_id INTEGER NOT NULL, c_id INTEGER NOT NULL, co  INTEGER NOT NULL, b_id  INTEGER NOT NULL, at_1  INTEGER, at_2  INTEGER, at_3  TEXT, at_4  TEXT )");
		db.execSQL("CREATE TABLE google_ads_24(id INTEGER PRIMARY KEY AUTOINCREMENT, s_id INTEGER NOT NULL UNIQUE, a_id INTEGER NOT NULL, c_n  TEXT ,wt  TEXT )");
		// The id column autoincrements, but insertCountries supplies explicit ids 1 to 250 so that
		// other tables can refer to them.
		db.execSQL("CREATE TABLE google_country(id INTEGER PRIMARY KEY AUTOINCREMENT, g_co TEXT NOT NULL, g_isp TEXT NOT NULL, g_iso3 TEXT, g_full_name TEXT, at_1  INTEGER , at_2  INTEGER, at_3  TEXT, at_4  TEXT )");
		db.execSQL("CREATE TABLE google_language(id INTEGER PRIMARY KEY AUTOINCREMENT, ln_id TEXT NOT NULL, at_1  INTEGER, at_2  INTEGER, at_3  TEXT, at_4  TEXT )");
		// active_country has no key or uniqueness, so duplicate country rows are possible;
		// getActiveCountries merges them by id.
		db.execSQL("CREATE TABLE active_country(cida INTEGER NOT NULL, p_id INTEGER NOT NULL, at_1  INTEGER , at_2  INTEGER, at_3  TEXT, at_4  TEXT )");
		db.execSQL("CREATE TABLE country_trans(id INTEGER PRIMARY KEY AUTOINCREMENT, cidt INTEGER NOT NULL, g_lo TEXT NOT NULL, g_name TEXT NOT NULL, at_1  INTEGER , at_2  INTEGER, at_3  TEXT, at_4  TEXT )");
		// Plan rows carry their own key t_id, while id, the plan id, is UNIQUE across the whole
		// table rather than per basket.
		db.execSQL("CREATE TABLE google_product_plan(t_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, id INTEGER NOT NULL UNIQUE, b_id  INTEGER NOT NULL, at_1  INTEGER, at_2  TEXT )");
		db.execSQL("CREATE TABLE google_sentences(id INTEGER PRIMARY KEY AUTOINCREMENT, ts_id TEXT NOT NULL, tys_id TEXT NOT NULL, at_1  INTEGER, at_2  INTEGER, at_3  TEXT, at_4  TEXT )");
		// pro_ptid holds google_shopping_cart.id but is not declared as a foreign key. Deleting a
		// cart line therefore needs an explicit delete of its property rows, as deleteCartItem
		// does.
		db.execSQL("CREATE TABLE google_product_per(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, prop_id INTEGER NOT NULL, pro_pid INTEGER, pro_ptid INTEGER NOT NULL, pro_t INTEGER NOT NULL, pro_b INTEGER NOT NULL, at_1  INTEGER, at_2  INTEGER, at_3  TEXT, at_4  TEXT )");
		// bptn columns d and e are NOT NULL along with a, which constrains what insertBptnEntries
		// can store.
		db.execSQL("CREATE TABLE IF NOT EXISTS bptn(id INTEGER PRIMARY KEY AUTOINCREMENT, a INTEGER NOT NULL , d TEXT NOT NULL, e TEXT NOT NULL, w  INTEGER , x  INTEGER, y  TEXT, g  INTEGER, f  INTEGER, h  TEXT, i  INTEGER, k  TEXT, l  INTEGER )");
		// bchstn's id has no AUTOINCREMENT; saveCartStore supplies it as the branch id.
		db.execSQL("CREATE TABLE bchstn(id INTEGER PRIMARY KEY, a TEXT, b INTEGER, c INTEGER, d INTEGER, e TEXT, f TEXT )");
	}

	/**
	 * The steps are cumulative: a file at version 1 runs all four blocks in order, while one at
	 * version 6 runs only the last. Each block must therefore work for every lower starting
	 * version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion<2){
			// IF NOT EXISTS keeps these statements harmless for files that already hold the
			// tables.
			db.execSQL("CREATE TABLE IF NOT EXISTS google_country(id INTEGER PRIMARY KEY AUTOINCREMENT, g_co TEXT NOT NULL, g_isp TEXT NOT NULL, g_iso3 TEXT, g_full_name TEXT, at_1  INTEGER , at_2  INTEGER, at_3  TEXT, at_4  TEXT )");
			db.execSQL("CREATE TABLE IF NOT EXISTS google_language(id INTEGER PRIMARY KEY AUTOINCREMENT, ln_id TEXT NOT NULL, at_1  INTEGER, at_2  INTEGER, at_3  TEXT, at_4  TEXT )");
			db.execSQL("CREATE TABLE IF NOT EXISTS active_country(cida INTEGER NOT NULL, p_id INTEGER NOT NULL, at_1  INTEGER , at_2  INTEGER, at_3  TEXT, at_4  TEXT )");
			db.execSQL("CREATE TABLE IF NOT EXISTS country_trans(id INTEGER PRIMARY KEY AUTOINCREMENT, cidt INTEGER NOT NULL, g_lo TEXT NOT NULL, g_name TEXT NOT NULL, at_1  INTEGER , at_2  INTEGER, at_3  TEXT, at_4  TEXT )");
		}

		if (oldVersion<5){
			// Rebuilds the cart table through a copy. Only id, f_id, c_id, co and b_id are carried
			// over, so at_1 to at_4 start empty. Keeping id preserves the links from
			// google_product_per.pro_ptid.
			db.execSQL("CREATE TABLE IF NOT EXISTS temp_shopping_cart (id INTEGER PRIMARY KEY AUTOINCREMENT, f_id INTEGER NOT NULL , c_id INTEGER NOT NULL, co  INTEGER NOT NULL, b_id  INTEGER NOT NULL, at_1  INTEGER, at_2  INTEGER, at_3  TEXT, at_4  TEXT )");
			db.execSQL("INSERT INTO  temp_shopping_cart ( id , f_id , c_id , co , b_id ) " +
					"SELECT id , f_id , c_id , co , b_id FROM google_shopping_cart");
			// The drop must follow the copy and precede the rename, which then takes over the old
			// name.
			db.execSQL("DROP TABLE IF EXISTS google_shopping_cart");
			db.execSQL("ALTER TABLE temp_shopping_cart RENAME TO google_shopping_cart");
			db.execSQL("CREATE TABLE IF NOT EXISTS google_sentences(id INTEGER PRIMARY KEY AUTOINCREMENT, ts_id TEXT NOT NULL, tys_id TEXT NOT NULL, at_1  INTEGER, at_2  INTEGER, at_3  TEXT, at_4  TEXT )");
			db.execSQL("CREATE TABLE IF NOT EXISTS google_product_per(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, prop_id INTEGER NOT NULL, pro_pid INTEGER, pro_ptid INTEGER NOT NULL, pro_t INTEGER NOT NULL, pro_b INTEGER NOT NULL, at_1  INTEGER, at_2  INTEGER, at_3  TEXT, at_4  TEXT )");
		}
		if (oldVersion<6){
			// bptn is dropped and recreated, so files below version 6 lose their stored entries
			// until insertBptnEntries refills the table.
			db.execSQL("DROP TABLE IF EXISTS bptn");
			db.execSQL("CREATE TABLE IF NOT EXISTS bptn(id INTEGER PRIMARY KEY AUTOINCREMENT, a INTEGER NOT NULL, d TEXT NOT NULL, e TEXT NOT NULL, w  INTEGER , x  INTEGER, y  TEXT, g  INTEGER, f  INTEGER, h  TEXT, i  INTEGER, k  TEXT, l  INTEGER )");
		}
		if (oldVersion<7){
			// Files at version 6 gain the bchstn table that saveCartStore and getBchstn use.
			db.execSQL("CREATE TABLE bchstn(id INTEGER PRIMARY KEY, a TEXT, b INTEGER, c INTEGER, d INTEGER, e TEXT, f TEXT )");
		}
	}

	/**
	 * Empties google_language; false means it was already empty.
	 */
	public Boolean deleteLanguages(){
		int affect = db.delete("google_language", null , null);
		if (affect >0){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Returns null both when no row has the id and when the stored JSON cannot be decoded. In the
	 * second case it also calls AppUtils.showError with the stored context.
	 */
	public BranchOrderResponse getBchstn(int basketId) {
		// This empty object is replaced by the decoded one on success, so callers receive either a
		// decoded response or null, never this placeholder.
		BranchOrderResponse branchOrderResponse = new BranchOrderResponse();
		Cursor cursor = db.rawQuery("SELECT a FROM bchstn WHERE id = " + basketId, null);
		if (cursor.getCount()!=0) {
			cursor.moveToPosition(0);
			String orders = cursor.getString(cursor.getColumnIndex("a"));
			// The cursor is closed before decoding, so the early return in the catch leaves
			// nothing open.
			cursor.close();
			try {
				branchOrderResponse = AppUtils.gsonDateTime().fromJson(orders, BranchOrderResponse.class);
			} catch (Exception e) {
				AppUtils.showError(context);
				return null;
			}
		} else {
			cursor.close();
			return null;
		}
		return branchOrderResponse;
	}

	/**
	 * Removes lines whose quantity is 0, across all baskets. Until then, a zero row still matches
	 * in findCartItemId and appears in getCartItems with count 0.
	 */
	public Boolean deleteZeroCartItems(){
		int affect = db.delete("google_shopping_cart","co=0", null);
		if (affect>0){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Reads every cart line of the basket, folds its property rows into three comma-joined columns
	 * and turns each line into a Product3. When a product page is supplied, it keeps only lines
	 * for products on that page and copies their quantities onto the page's products.
	 */
	public ArrayList<Product3> getCartItems(ProductPage productPage , int basketId){
		ArrayList<Product3> cartItems = new ArrayList<>();
		// The LEFT JOIN keeps lines without properties. For those lines the concatenated columns
		// are NULL, and the product gets an empty cart item list.
		String query = " SELECT " +
				"google_shopping_cart.co AS co," +
				"google_shopping_cart.c_id AS c_id," +
				"google_shopping_cart.b_id AS b_id," +
				"google_shopping_cart.f_id AS f_id," +
				" GROUP_CONCAT (google_product_per.prop_id,',') AS prop_id," +
				" GROUP_CONCAT (google_product_per.pro_ptid,',') AS pro_ptid," +
				" GROUP_CONCAT (google_product_per.pro_t,',') AS pro_t " +
				"FROM google_shopping_cart " +
				"LEFT JOIN google_product_per ON google_product_per.pro_ptid=google_shopping_cart.id " +
				"WHERE google_shopping_cart.b_id="+basketId+ "" +
				" GROUP BY google_shopping_cart.id";
		Cursor shopCart = db.rawQuery(query ,null);

		if (shopCart.getCount()>0){
			for (int i =0 ; i< shopCart.getCount() ; i++){
				Product3 product = new Product3();
				shopCart.moveToPosition(i);
				product.setProductId(shopCart.getInt(shopCart.getColumnIndex("f_id")));
				product.setCount(shopCart.getInt(shopCart.getColumnIndex("co")));
				product.setBasketId(shopCart.getInt(shopCart.getColumnIndex("b_id")));
				product.setCategoryId(shopCart.getInt(shopCart.getColumnIndex("c_id")));
				ArrayList<CartItem2> allCartItems = new ArrayList<>();

				String idsString = shopCart.getString(shopCart.getColumnIndex("prop_id"));
				String ptidString = shopCart.getString(shopCart.getColumnIndex("pro_ptid"));
				String typeString = shopCart.getString(shopCart.getColumnIndex("pro_t"));
				ArrayList<Integer> ids;
				ArrayList<Integer> ptid;
				ArrayList<Integer> types;
				if(AppUtils.isNotBlank(idsString)){
					// The three lists are read at the same index j, so the j-th property id, cart
					// id and type describe one google_product_per row. Any change to one
					// GROUP_CONCAT must be mirrored in the other two.
					ids = AppUtils.parseIdList(idsString);
					ptid = AppUtils.parseIdList(ptidString);
					types = AppUtils.parseIdList(typeString);
					for (int j = 0 ; j< ids.size() ; j++){
						CartItem2 cartItem = new CartItem2();
						cartItem.setId(ids.get(j));

						Item item = new Item();
						// The stored pro_t code is passed through
						// AppUtils.SelectionType.RADIOBUTTON.setInt to produce the item's type.
						item.setType(AppUtils.SelectionType.RADIOBUTTON.setInt(types.get(j)));
						item.setBasketId(product.getBasketId());
						item.setCartItemId(ptid.get(j));
						item.setProductId(product.getProductId());
						cartItem.setItem(item);
						allCartItems.add(cartItem);
					}
				}
				product.setCartItems(allCartItems);
				// Prices are not stored in the cart, so every returned product starts at 0.0.
				product.setTotalPrice(0.0);
				// With a page, a line is kept only if its category equals the page's, or the page
				// category is 0, and its product is in the page list. Lines for other products are
				// left out of the result but stay in the database.
				if (productPage!=null && AppUtils.isNotEmpty(productPage.getProducts())) {
					if (product.getCategoryId()==productPage.getCategoryId() || productPage.getCategoryId()==0) {
						for (int j = 0; j < productPage.getProducts().size(); j++) {
							if (product.getProductId() == productPage.getProducts().get(j).getProductId()) {
								// An available match is returned, and its quantity is copied onto
								// the page product so the page shows the cart count.
								if (productPage.getProducts().get(j).getAvailability()!= AppUtils.AvailabilityType.UnAvailable.getInt()) {
									cartItems.add(product);
									productPage.getProducts().get(j).setCount(product.getCount());
								} else {
									// Unavailable products are dropped from the cart.
									deleteCartItem(product);
								}
							}
						}
					}
				}
				else {
					// With no page, or a page with no products, every line of the basket is
					// returned unfiltered.
					cartItems.add(product);
				}
			}
		}
		else {
			// When the basket is empty, every page product's count is reset to 0, so quantities
			// from an earlier read do not linger.
			if (productPage!=null && shopCart.getCount()==0 && AppUtils.isNotEmpty(productPage.getProducts())){
				for (int i = 0; i <   productPage.getProducts().size();i++){
					productPage.getProducts().get(i).setCount(0);
				}
			}
		}
		shopCart.close();

		return cartItems;
	}

	/**
	 * Finds the line for the product and selection, then lists the prop_id of its checkbox
	 * property rows. It opens the database itself and closes it before returning, so a caller that
	 * held db open must reopen it afterwards.
	 */
	public ArrayList<Integer> getCheckboxProperties(int pid , ArrayList<Item> items){
		openWritable();
		int ptid = findCartItemId(pid, items);
		ArrayList<Integer> ids = new ArrayList<>();
		// If the lookup missed, ptid is 0, and the query normally returns nothing, giving an empty
		// list.
		String query = " SELECT prop_id FROM google_product_per WHERE pro_ptid = "+ptid+" AND pro_t = "+ AppUtils.SelectionType.CHECKBOX.getInt() ;
		Cursor cursor = db.rawQuery(query, null);
		if (cursor!=null && cursor.getCount()!=0) {
			for (int i =0; i<cursor.getCount() ; i++) {
				cursor.moveToPosition(i);
				ids.add(cursor.getInt(cursor.getColumnIndex("prop_id")));
			}
			cursor.close();
		}
		close();
		return ids;
	}

	/**
	 * Produces one entry per basket that has cart rows, with the at_3 texts of its lines joined by
	 * the separator literal in the query. GROUP_CONCAT skips NULL values, and no ORDER BY fixes
	 * the order of baskets or texts.
	 */
	public ArrayList<AddressParts> getBasketSummaries() {
		ArrayList<AddressParts> summaries = new ArrayList<>();
		Cursor cursor = db.rawQuery(" SELECT  GROUP_CONCAT (at_3,'\u060c ') As at_3,b_id FROM google_shopping_cart GROUP BY b_id",null);
		if (cursor.getCount()>0){
			for (int i = 0 ; i< cursor.getCount() ; i++){
				AddressParts parts = new AddressParts();
				cursor.moveToPosition(i);
				int basketId = cursor.getInt(cursor.getColumnIndex("b_id"));
				String summary = cursor.getString(cursor.getColumnIndex("at_3"));
				parts.setBasketId(basketId);
				parts.setName(summary);
				summaries.add(parts);
			}
		}
		cursor.close();
		return summaries;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Returns the highest id in the cart table, or 0 when the table is empty. insertCartItem and
	 * insertCartItemFromRecord call it right after an insert to key the new line's property rows.
	 */
	public int getLastCartItemId(){
		int id = 0;
		Cursor c = db.rawQuery("select * from google_shopping_cart ORDER BY id DESC LIMIT 1 " ,null );
		if (c!=null) {
			if (c.getCount() != 0) {
				c.moveToFirst();
				id = c.getInt(c.getColumnIndex("id"));
				c.close();
			}
			else
				c.close();
		}
		return id;
	}

	/**
	 * COUNT(*) always yields one row, so the first branch is taken and an empty basket reads as 0.
	 */
	public int getPlanCount(int basketId){
		Cursor c  = db.rawQuery("SELECT COUNT(*) as count FROM google_product_plan WHERE b_id="+basketId,null);
		if (c.getCount()!=0){
			c.moveToPosition(0);
			return c.getInt(c.getColumnIndex("count"));
		}
		else
			c.close();
		return 0;
	}

	/**
	 * Reads every bptn row back into a BptnEntry, reversing the mapping in insertBptnEntries;
	 * columns h, i, k and l are not read. An empty table gives an empty list.
	 */
	public ArrayList<BptnEntry> getBptnEntries(){
		Cursor products = db.rawQuery("SELECT * FROM  bptn",null);
		ArrayList<BptnEntry> arrayList = new ArrayList<>();
		for (int i = 0 ; i < products.getCount() ; i++){
			products.moveToPosition(i);
			BptnEntry bptnEntry = new BptnEntry();
			bptnEntry.id = products.getInt(products.getColumnIndex("a"));
			bptnEntry.text = products.getString(products.getColumnIndex("d"));
			bptnEntry.imagePath = products.getString(products.getColumnIndex("e"));
			bptnEntry.value = products.getString(products.getColumnIndex("y"));
			bptnEntry.timeStatus = products.getInt(products.getColumnIndex("w"));
			bptnEntry.cancelStatus = products.getInt(products.getColumnIndex("x"));
			bptnEntry.rateStatus = products.getInt(products.getColumnIndex("f"));
			bptnEntry.repeatStatus = products.getInt(products.getColumnIndex("g"));
			arrayList.add(bptnEntry);
		}
		products.close();
		return arrayList;
	}

	/**
	 * Works like getBasketSummaries but over plans, joining the at_2 texts per basket with
	 * GROUP_CONCAT's default comma. While plans come only from insertProductPlan, each basket's
	 * entry holds a single summary.
	 */
	public ArrayList<AddressParts> getPlanSummaries() {
		ArrayList<AddressParts> summaries = new ArrayList<>();
		Cursor cursor = db.rawQuery(" SELECT  GROUP_CONCAT (at_2) As at_2,b_id FROM google_product_plan GROUP BY b_id",null);
		if (cursor.getCount()>0){
			for (int i = 0 ; i< cursor.getCount() ; i++){
				AddressParts parts = new AddressParts();
				cursor.moveToPosition(i);
				int basketId = cursor.getInt(cursor.getColumnIndex("b_id"));
				String summary = cursor.getString(cursor.getColumnIndex("at_2"));
				parts.setBasketId(basketId);
				parts.setName(summary);
				summaries.add(parts);
			}
		}
		cursor.close();
		return summaries;
	}

	/**
	 * Looks up the sentence by tys_id and returns the first row's ts_id, or an empty string when
	 * no row matches; any further matching rows are ignored.
	 */
	public String getSentence(String tyId){
		String text;
		Cursor cursor = db.rawQuery("SELECT * FROM  google_sentences WHERE tys_id=?", new String[]{String.valueOf(tyId)});
		cursor.moveToFirst();
		if (cursor.getCount()>0) {
			text = cursor.getString(cursor.getColumnIndex("ts_id"));
		}
		else
			text = "";
		cursor.close();
		return text;
	}

	/**
	 * COUNT(*) returns one row, so the loop reads it once and reports whether google_country holds
	 * any row. After this returns true, running insertCountries again would throw on the duplicate
	 * ids.
	 */
	public Boolean hasCountries(){
		Cursor cursor = db.rawQuery("SELECT COUNT(*) as count FROM google_country", null);
		for (int i=0 ; i< cursor.getCount() ; i++){
			cursor.moveToPosition(i);
			int count = cursor.getInt(cursor.getColumnIndex("count"));
			if (count >0 ){
				return true;
			}
		}
		return false;
	}
}
