package com.renbedor.android;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

/**
 * Mapper for the androidx data binding library. Each LAYOUT_ constant is a class-private int id
 * for one bound layout. The ids shown are all distinct and run without gaps from 205 to 418.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The initial capacity of 418 equals the highest id declared here. With one entry per id, the
   * array does not need to grow while it is being filled. A larger count still works, because
   * SparseIntArray grows as needed. SparseIntArray.get(int) returns 0 for a missing key, so 0 must
   * never be used as a value here, or a miss would look like a hit. Every id in this class is 205
   * or more.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(418);

  /**
   * These numbers are private to this class, so no other class can hold on to them. Any change
   * must keep each value unique, because two layouts sharing an id could not be told apart in the
   * lookup.
   */
  private static final int LAYOUT_FRAGMENTCOUNTERPART = 205;

  private static final int LAYOUT_FRAGMENTCOUNTSHEETDETAILS = 206;

  private static final int LAYOUT_FRAGMENTCYCLEINITIATIVESMAIN = 207;

  private static final int LAYOUT_FRAGMENTDAILYSALESREPORT = 208;

  private static final int LAYOUT_FRAGMENTDEALSMIXEDMAIN = 209;

  private static final int LAYOUT_FRAGMENTDISCOUNT = 210;

  private static final int LAYOUT_FRAGMENTFIELDDATAARCHIVE = 211;

  private static final int LAYOUT_FRAGMENTFIELDDATACAPTURE = 212;

  private static final int LAYOUT_FRAGMENTGEOGRAPHICUPSELL = 213;

  private static final int LAYOUT_FRAGMENTHELPCENTERMAIN = 214;

  private static final int LAYOUT_FRAGMENTHOME = 215;

  private static final int LAYOUT_FRAGMENTINDIVIDUALSALESPERFORMANCE = 216;

  private static final int LAYOUT_FRAGMENTINVENTORYVALUATIONMAIN = 217;

  private static final int LAYOUT_FRAGMENTLOGINTOVISITMAP = 218;

  private static final int LAYOUT_FRAGMENTLOYALTYTAB = 219;

  private static final int LAYOUT_FRAGMENTMAPPEDLOCATIONS = 220;

  private static final int LAYOUT_FRAGMENTMDU = 221;

  private static final int LAYOUT_FRAGMENTMISSEDTOPSKUUPSELL = 222;

  private static final int LAYOUT_FRAGMENTNOTSETINEMS = 223;

  private static final int LAYOUT_FRAGMENTPERFORMANCE = 224;

  private static final int LAYOUT_FRAGMENTPLANCALLS = 225;

  private static final int LAYOUT_FRAGMENTPLANSUBORDINATEPLAN = 226;

  private static final int LAYOUT_FRAGMENTPRODUCTCATALOG = 227;

  private static final int LAYOUT_FRAGMENTPRODUCTSERVICING = 228;

  private static final int LAYOUT_FRAGMENTPRODUCTSMAIN = 229;

  private static final int LAYOUT_FRAGMENTQUICKMAP2 = 230;

  private static final int LAYOUT_FRAGMENTREDEMPTIONPROGRAM = 231;

  private static final int LAYOUT_FRAGMENTREORDER = 232;

  private static final int LAYOUT_FRAGMENTREPORTSMAIN = 233;

  private static final int LAYOUT_FRAGMENTREPORTSVAOFMAIN = 234;

  private static final int LAYOUT_FRAGMENTSALESIMPACT = 235;

  private static final int LAYOUT_FRAGMENTSALESOPPORTUNITYMAIN = 236;

  private static final int LAYOUT_FRAGMENTSALESPERFORMANCEREPORT = 237;

  private static final int LAYOUT_FRAGMENTSALESPROCESSSTAGEMAIN = 238;

  private static final int LAYOUT_FRAGMENTSALESVOLUMEPERFORMANCE = 239;

  private static final int LAYOUT_FRAGMENTSFA2BAOFMAIN = 240;

  private static final int LAYOUT_FRAGMENTSFA2BAOFTAB = 241;

  private static final int LAYOUT_FRAGMENTSFA2DAILYSALESREPORT = 242;

  private static final int LAYOUT_FRAGMENTSFA2LOGINTOVISIT = 243;

  private static final int LAYOUT_FRAGMENTSFA2ORDERBREAKDOWN = 244;

  private static final int LAYOUT_FRAGMENTSFA2QUICKMAPMAIN = 245;

  private static final int LAYOUT_FRAGMENTSFA2STOCKRETURNS = 246;

  private static final int LAYOUT_FRAGMENTSFA2STOCKRETURNSTAB = 247;

  private static final int LAYOUT_FRAGMENTSFA2VAOFCROSSUPSELL = 248;

  private static final int LAYOUT_FRAGMENTSFA2VAOFMAIN = 249;

  private static final int LAYOUT_FRAGMENTSFA2VAOFTAB = 250;

  private static final int LAYOUT_FRAGMENTSHOPMETRIXCOMPLIANCEREPORT = 251;

  private static final int LAYOUT_FRAGMENTSHOPMETRIXICTRANSFERIN = 252;

  private static final int LAYOUT_FRAGMENTSHOPMETRIXICTRANSFEROUT = 253;

  private static final int LAYOUT_FRAGMENTSOLDITEMS = 254;

  private static final int LAYOUT_FRAGMENTSTICKERTAB = 255;

  private static final int LAYOUT_FRAGMENTSTSMAIN = 256;

  private static final int LAYOUT_FRAGMENTSUBORDINATEMAIN = 257;

  private static final int LAYOUT_FRAGMENTSUGGESTEDORDERMAIN = 258;

  private static final int LAYOUT_FRAGMENTUPSELL = 259;

  private static final int LAYOUT_FRAGMENTVAOFGEOGRAPHICUPSELL = 260;

  private static final int LAYOUT_FRAGMENTVAOFMISSEDTOPSKUUPSELL = 261;

  private static final int LAYOUT_FRAGMENTVAOFNEWLAYOUT = 262;

  private static final int LAYOUT_FRAGMENTVISITMAIN = 263;

  private static final int LAYOUT_FRAGMENTVISITPASS = 264;

  private static final int LAYOUT_FRAGMENTVISITSCHEDULEMAPS = 265;

  private static final int LAYOUT_FRAGMENTVISITSUMMARY = 266;

  private static final int LAYOUT_FRAGMENTWORKPLAN = 267;

  private static final int LAYOUT_ITEMINCOMPLETEPRODUCT = 268;

  private static final int LAYOUT_ITEMPRODUCTCATALOG = 269;

  private static final int LAYOUT_ITEMSTOCKRETURNSBREAKDOWNPRODUCT = 270;

  private static final int LAYOUT_ITEMSTOCKRETURNSPRODUCT = 271;

  private static final int LAYOUT_LAYOUTDEALSQUALIFIEDCOUNT = 272;

  private static final int LAYOUT_LAYOUTNOINTERNET = 273;

  private static final int LAYOUT_LISTACCOUNTSVIEW = 274;

  private static final int LAYOUT_LISTACTIVITYBUDGETMONITORING = 275;

  private static final int LAYOUT_LISTACTIVITYEXPENSEAPPROVAL = 276;

  private static final int LAYOUT_LISTASSETTRACKING = 277;

  private static final int LAYOUT_LISTBAOFGEOGRAPHICUPSELL = 278;

  private static final int LAYOUT_LISTBAOFITEMS = 279;

  private static final int LAYOUT_LISTBAOFMUSTSELLREMINDER = 280;

  private static final int LAYOUT_LISTBAOFNEWSOURCEWAREHOUSE = 281;

  private static final int LAYOUT_LISTBAOFSKUUPSELL = 282;

  private static final int LAYOUT_LISTBAOFSOURCEWAREHOUSE = 283;

  private static final int LAYOUT_LISTBRANCHESLAYOUT = 284;

  private static final int LAYOUT_LISTBRANDSELECTOR = 285;

  private static final int LAYOUT_LISTBUDGETREQUESTEDVIEW = 286;

  private static final int LAYOUT_LISTCATEGORYSELECTOR = 287;

  private static final int LAYOUT_LISTCOMPETITORSELECTOR = 288;

  private static final int LAYOUT_LISTCOUNTERPARTBRANCH = 289;

  private static final int LAYOUT_LISTCOUNTERPARTUSER = 290;

  private static final int LAYOUT_LISTCYCLEINITIATIVES = 291;

  private static final int LAYOUT_LISTCYCLEINITIATIVESBRANCHES = 292;

  private static final int LAYOUT_LISTFDCBRANCH = 293;

  /**
   * This value, 295, is one higher than the 294 on the next constant. Declaration order does not
   * follow numeric order here. To find the next free id, take the largest value, not the one on
   * the last line.
   */
  private static final int LAYOUT_LISTFEXSUBORDINATEMULTICHOICE = 295;

  /**
   * Swapping this value with the one above would change which layout each id refers to. Both
   * numbers must move together with whatever entries are keyed on them.
   */
  private static final int LAYOUT_LISTFEXSUBORDINATEMULTILEVEL = 294;

  private static final int LAYOUT_LISTFEXSUBORDINATENUMBER = 296;

  private static final int LAYOUT_LISTFEXSUBORDINATESINGLECHOICE = 297;

  private static final int LAYOUT_LISTFEXSUBORDINATETEXT = 298;

  private static final int LAYOUT_LISTFIELDDATAARCHIVE = 299;

  private static final int LAYOUT_LISTFIELDEXECUTIONADDPRODUCTREQUEST = 300;

  private static final int LAYOUT_LISTHISTORYLOGS = 301;

  private static final int LAYOUT_LISTITEMACCOUNTS = 302;

  private static final int LAYOUT_LISTITEMAR = 303;

  private static final int LAYOUT_LISTITEMASSIGNEDBRANCH = 304;

  private static final int LAYOUT_LISTITEMBOOKINGINFORMATION = 305;

  private static final int LAYOUT_LISTITEMCOUNTERPARTTAKEPICTURE = 306;

  private static final int LAYOUT_LISTITEMCOUNTSHEET = 307;

  private static final int LAYOUT_LISTITEMDEALSMIXED = 308;

  private static final int LAYOUT_LISTITEMDEALSMIXEDAPPLIEDREWARDS = 309;

  private static final int LAYOUT_LISTITEMFDCCOUNTERPART = 310;

  private static final int LAYOUT_LISTITEMINVENTORYINFORMATION = 311;

  private static final int LAYOUT_LISTITEMMILEAGE = 312;

  private static final int LAYOUT_LISTITEMNOTE = 313;

  private static final int LAYOUT_LISTITEMOUTLETSWITHOUTBOOKING = 314;

  private static final int LAYOUT_LISTITEMOUTLETSWITHOUTORDER = 315;

  private static final int LAYOUT_LISTITEMREPORTSBOOKINGSUMMARY = 316;

  private static final int LAYOUT_LISTITEMREPORTSBOOKINGSUMMARYPRINT = 317;

  private static final int LAYOUT_LISTITEMREPORTSMAIN = 318;

  private static final int LAYOUT_LISTITEMSHELFBRANDSCOUNTERPART = 319;

  private static final int LAYOUT_LISTITEMSHELFTAKENCOUNTERPART = 320;

  private static final int LAYOUT_LISTITEMSHELFTAKENINLISTCOUNTERPART = 321;

  private static final int LAYOUT_LISTITEMSHOPMETRIXAVAILABILITY = 322;

  private static final int LAYOUT_LISTITEMSHOPMETRIXAVAILABILITYITEMS = 323;

  private static final int LAYOUT_LISTITEMSHOPMETRIXCOMPETITORSPRICE = 324;

  private static final int LAYOUT_LISTITEMSHOPMETRIXINVENTORY = 325;

  private static final int LAYOUT_LISTITEMSHOPMETRIXOOS = 326;

  private static final int LAYOUT_LISTITEMSHOPMETRIXOOSITEMS = 327;

  private static final int LAYOUT_LISTITEMSHOPMETRIXTRANSFERIN = 328;

  private static final int LAYOUT_LISTITEMSHOPMETRIXTRANSFERINITEMS = 329;

  private static final int LAYOUT_LISTITEMSHOPMETRIXTRANSFEROUT = 330;

  private static final int LAYOUT_LISTITEMSHOPMETRIXTRANSFEROUTITEMS = 331;

  private static final int LAYOUT_LISTITEMSUBORDINATENOTES = 332;

  private static final int LAYOUT_LISTITEMSUBORDINATETASK = 333;

  private static final int LAYOUT_LISTITEMTASK = 334;

  private static final int LAYOUT_LISTKPISELECTOR = 335;

  private static final int LAYOUT_LISTMAPPEDLOCATIONS2 = 336;

  private static final int LAYOUT_LISTMARKETACTIVITYSELECTOR = 337;

  private static final int LAYOUT_LISTMDUVERIFIEDDATE = 338;

  private static final int LAYOUT_LISTPRINCIPALSELECTOR = 339;

  private static final int LAYOUT_LISTPRODUCTGROUPSELECTOR = 340;

  private static final int LAYOUT_LISTPRODUCTSELECTOR = 341;

  private static final int LAYOUT_LISTREDEMPTIONFORMS = 342;

  private static final int LAYOUT_LISTREDEMPTIONSTANDARD = 343;

  private static final int LAYOUT_LISTREORDERPRODUCT = 344;

  private static final int LAYOUT_LISTREORDERPRODUCTSHIMMER = 345;

  private static final int LAYOUT_LISTROREVIEWORDER = 346;

  private static final int LAYOUT_LISTSALESPROCESS = 347;

  private static final int LAYOUT_LISTSCHEDULEAGENDACOUNTERPART = 348;

  private static final int LAYOUT_LISTSFA2BSOITEMORDER = 349;

  private static final int LAYOUT_LISTSFA2BSOORDERBREAKDOWNITEM = 350;

  private static final int LAYOUT_LISTSFA2LOGINTOVISIT = 351;

  private static final int LAYOUT_LISTSFA2VAOFITEMORDER2 = 352;

  private static final int LAYOUT_LISTSFA2VAOFORDERBREAKDOWNITEM = 353;

  private static final int LAYOUT_LISTSHAREOFSHELFSUBORDINATE = 354;

  private static final int LAYOUT_LISTSHELFMANAGEMENTBRANDCOMPETITORS = 355;

  private static final int LAYOUT_LISTSHELFMANAGEMENTSUBORDINATE = 356;

  private static final int LAYOUT_LISTSHOPMETRIXBRANCH = 357;

  private static final int LAYOUT_LISTSMXACCOUNTGROUP = 358;

  private static final int LAYOUT_LISTSMXBRANCH = 359;

  private static final int LAYOUT_LISTSMXTEAMS = 360;

  private static final int LAYOUT_LISTSUBORDINATEFIELDEXFORMS = 361;

  private static final int LAYOUT_LISTSUBORDINATEITEMSHELFBRANDS = 362;

  private static final int LAYOUT_LISTSUBORDINATEITEMSHELFCATEGORIES = 363;

  private static final int LAYOUT_LISTSUBORDINATESCHEDULETRACKER = 364;

  private static final int LAYOUT_LISTSUBORDINATESYNCLOGS = 365;

  private static final int LAYOUT_LISTSUMMARYOFCALL = 366;

  private static final int LAYOUT_LISTTARGETSALESPERCATEGORY = 367;

  private static final int LAYOUT_LISTTARGETSALESPERPRINCIPAL = 368;

  private static final int LAYOUT_LISTTICKETS = 369;

  private static final int LAYOUT_LISTTRACKEDASSET = 370;

  private static final int LAYOUT_LISTTYPESELECTOR = 371;

  private static final int LAYOUT_LISTUPSELLPRODUCT = 372;

  private static final int LAYOUT_LISTUPSELLPRODUCTSHIMMER = 373;

  private static final int LAYOUT_LISTUPSELLPRODUCTUOM = 374;

  private static final int LAYOUT_LISTUSERPERFORMANCEPRODUCTS = 375;

  private static final int LAYOUT_LISTVAOFGEOGRAPHICUPSELL = 376;

  private static final int LAYOUT_LISTVAOFITEMS = 377;

  private static final int LAYOUT_LISTVAOFMISSEDANDSKUUPSELL = 378;

  private static final int LAYOUT_LISTVIEWSALESBYTARGET = 379;

  private static final int LAYOUT_LISTWORKPLANAGENDA = 380;

  private static final int LAYOUT_LISTWORKPLANAGENDACOUNTERPART = 381;

  private static final int LAYOUT_LOADINGLAYOUT = 382;

  private static final int LAYOUT_MDSINGLEENTRYEDITTEXT = 383;

  private static final int LAYOUT_MORESETTINGSAUTOVANTRANSFER = 384;

  private static final int LAYOUT_MORESETTINGSBAOFPURCHASEORDERNUMBERAUTOMATION = 385;

  private static final int LAYOUT_MORESETTINGSCAPTUREIMAGESAVETOGALLERY = 386;

  private static final int LAYOUT_MORESETTINGSVAOFPURCHASEORDERNUMBERAUTOMATION = 387;

  private static final int LAYOUT_MORESETTINGSVAOFSALESINVOICEAUTOMATION = 388;

  private static final int LAYOUT_POPUPASSETHISTORYFILTER = 389;

  private static final int LAYOUT_POPUPASSETTRACKERSEARCHANDFILTER = 390;

  private static final int LAYOUT_POPUPBAOFMENU = 391;

  private static final int LAYOUT_POPUPBAOFSEARCHANDFILTER = 392;

  private static final int LAYOUT_POPUPBOMSEARCHANDFILTER = 393;

  private static final int LAYOUT_POPUPCOUNTSHEETSEARCHANDFILTER = 394;

  private static final int LAYOUT_POPUPDATEFILTER = 395;

  private static final int LAYOUT_POPUPDISCOUNT = 396;

  private static final int LAYOUT_POPUPMENUASSETTRACKINGVIEW = 397;

  private static final int LAYOUT_POPUPMENUCOUNTERPART = 398;

  private static final int LAYOUT_POPUPMENUSHOPMETRIXREPORT = 399;

  private static final int LAYOUT_POPUPNEWBAOFSUGGESTEDORDER = 400;

  private static final int LAYOUT_POPUPROUTESOURCE = 401;

  private static final int LAYOUT_POPUPSFA2BSOMENU = 402;

  private static final int LAYOUT_POPUPSUBORDINATESCHEDULETRACKER = 403;

  private static final int LAYOUT_POPUPVAOFSUMMARY = 404;

  private static final int LAYOUT_POPUPVISITPASS = 405;

  private static final int LAYOUT_POPUPWINDOWSELECTTEAMUSER = 406;

  private static final int LAYOUT_POPUPWORKPLAN = 407;

  private static final int LAYOUT_REDEMPTIONDIALOGFILTER = 408;

  private static final int LAYOUT_REVIEWORDERBOTTOMSHEET = 409;

  private static final int LAYOUT_SALESSOBPREVIEWLAYOUT = 410;

  private static final int LAYOUT_SHIMMERSTOCKRETURNSPRODUCT = 411;

  private static final int LAYOUT_SINGLEITEMLAYOUT = 412;

  private static final int LAYOUT_TEXTINPUTLAYOUTWITHACTION = 413;

  private static final int LAYOUT_UPSELLFILTERDIALOG = 414;

  private static final int LAYOUT_VAOFPOPUPMENU = 415;

  private static final int LAYOUT_WIDGETMULTIPLEATTACHEMENTS = 416;

  private static final int LAYOUT_WIDGETONLINEIMAGEPREVIEW = 417;

  /**
   * At 418 this is the largest id and matches the lookup's initial capacity. A new layout would
   * take 419, and the capacity would need raising to keep the no-growth sizing.
   */
  private static final int LAYOUT_WIDGETSIGNATURE = 418;

}
