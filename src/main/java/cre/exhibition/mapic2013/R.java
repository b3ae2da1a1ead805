package cre.exhibition.mapic2013;

public final class R {
    public static final class anim {
        public static final int banner_tablet = 0x7f040000;
    }
    public static final class attr {
        public static final int position_x=0x7f010002;
        public static final int position_y=0x7f010003;
        public static final int original_width=0x7f010004;
        public static final int original_height=0x7f010005;
        public static final int allow_drag=0x7f010006;
        public static final int allow_zoom=0x7f010007;
        public static final int map_image=0x7f010008;
        public static final int buttonBarStyle=0x7f010000;
        public static final int buttonBarButtonStyle=0x7f010001;
    }
    public static final class color {
        public static final int black_overlay=0x7f06008c;
        public static final int button_pressed=0x7f06008d;
        public static final int date_block_default=0x7f06008e;
        public static final int date_block_pressed=0x7f06008f;
        public static final int dialog_color=0x7f060090;
        public static final int home=0x7f060091;
        public static final int home_pressed=0x7f060092;
        public static final int menu_item_pressed=0x7f060093;
        public static final int new_content=0x7f060094;
        public static final int persons_back=0x7f060095;
        public static final int reg_pressed=0x7f060096;
        public static final int separator=0x7f060097;
        public static final int menu_item_text1_color=0x7f060098;
        public static final int menu_item_text2_color=0x7f060099;
        public static final int new_block_subject_color=0x7f06009a;
        public static final int new_block_title_color=0x7f06009b;
        public static final int pages_line_text_color=0x7f06009c;
        
        public static final int AliceBlue=0x7f060000;
        
        public static final int AntiqueWhite=0x7f060001;
        
        public static final int Aqua=0x7f060002;
        
        public static final int Aquamarine=0x7f060003;
        
        public static final int Azure=0x7f060004;
        
        public static final int Beige=0x7f060005;
        
        public static final int Bisque=0x7f060006;
        
        public static final int Black=0x7f060007;
        
        public static final int BlanchedAlmond=0x7f060008;
        
        public static final int Blue=0x7f060009;
        
        public static final int BlueViolet=0x7f06000a;
        
        public static final int Brown=0x7f06000b;
        
        public static final int BurlyWood=0x7f06000c;
        
        public static final int CadetBlue=0x7f06000d;
        
        public static final int Chartreuse=0x7f06000e;
        
        public static final int Chocolate=0x7f06000f;
        
        public static final int Coral=0x7f060010;
        
        public static final int CornflowerBlue=0x7f060011;
        
        public static final int Cornsilk=0x7f060012;
        
        public static final int Crimson=0x7f060013;
        
        public static final int Cyan=0x7f060014;
        
        public static final int DarkBlue=0x7f060015;
        
        public static final int DarkCyan=0x7f060016;
        
        public static final int DarkGoldenrod=0x7f060017;
        
        public static final int DarkGray=0x7f060018;
        
        public static final int DarkGreen=0x7f060019;
        
        public static final int DarkKhaki=0x7f06001a;
        
        public static final int DarkMagenta=0x7f06001b;
        
        public static final int DarkOliveGreen=0x7f06001c;
        
        public static final int DarkOrange=0x7f06001d;
        
        public static final int DarkOrchid=0x7f06001e;
        
        public static final int DarkRed=0x7f06001f;
        
        public static final int DarkSalmon=0x7f060020;
        
        public static final int DarkSeaGreen=0x7f060021;
        
        public static final int DarkSlateBlue=0x7f060022;
        
        public static final int DarkSlateGray=0x7f060023;
        
        public static final int DarkTurquoise=0x7f060024;
        
        public static final int DarkViolet=0x7f060025;
        
        public static final int DeepPink=0x7f060026;
        
        public static final int DeepSkyBlue=0x7f060027;
        
        public static final int DimGray=0x7f060028;
        
        public static final int DodgerBlue=0x7f060029;
        
        public static final int FireBrick=0x7f06002a;
        
        public static final int FloralWhite=0x7f06002b;
        
        public static final int ForestGreen=0x7f06002c;
        
        public static final int Fuchsia=0x7f06002d;
        
        public static final int Gainsboro=0x7f06002e;
        
        public static final int GhostWhite=0x7f06002f;
        
        public static final int Gold=0x7f060030;
        
        public static final int Goldenrod=0x7f060031;
        
        public static final int Gray=0x7f060032;
        
        public static final int Green=0x7f060033;
        
        public static final int GreenYellow=0x7f060034;
        
        public static final int Honeydew=0x7f060035;
        
        public static final int HotPink=0x7f060036;
        
        public static final int IndianRed=0x7f060037;
        
        public static final int Indigo=0x7f060038;
        
        public static final int Ivory=0x7f060039;
        
        public static final int Khaki=0x7f06003a;
        
        public static final int Lavender=0x7f06003b;
        
        public static final int LavenderBlush=0x7f06003c;
        
        public static final int LawnGreen=0x7f06003d;
        
        public static final int LemonChiffon=0x7f06003e;
        
        public static final int LightBlue=0x7f06003f;
        
        public static final int LightCoral=0x7f060040;
        
        public static final int LightCyan=0x7f060041;
        
        public static final int LightGoldenrodYellow=0x7f060042;
        
        public static final int LightGreen=0x7f060043;
        
        public static final int LightGrey=0x7f060044;
        
        public static final int LightPink=0x7f060045;
        
        public static final int LightSalmon=0x7f060046;
        
        public static final int LightSeaGreen=0x7f060047;
        
        public static final int LightSkyBlue=0x7f060048;
        
        public static final int LightSlateGray=0x7f060049;
        
        public static final int LightSteelBlue=0x7f06004a;
        
        public static final int LightYellow=0x7f06004b;
        
        public static final int Lime=0x7f06004c;
        
        public static final int LimeGreen=0x7f06004d;
        
        public static final int Linen=0x7f06004e;
        
        public static final int Magenta=0x7f06004f;
        
        public static final int Maroon=0x7f060050;
        
        public static final int MediumAquamarine=0x7f060051;
        
        public static final int MediumBlue=0x7f060052;
        
        public static final int MediumOrchid=0x7f060053;
        
        public static final int MediumPurple=0x7f060054;
        
        public static final int MediumSeaGreen=0x7f060055;
        
        public static final int MediumSlateBlue=0x7f060056;
        
        public static final int MediumSpringGreen=0x7f060057;
        
        public static final int MediumTurquoise=0x7f060058;
        
        public static final int MediumVioletRed=0x7f060059;
        
        public static final int MidnightBlue=0x7f06005a;
        
        public static final int MintCream=0x7f06005b;
        
        public static final int MistyRose=0x7f06005c;
        
        public static final int Moccasin=0x7f06005d;
        
        public static final int NavajoWhite=0x7f06005e;
        
        public static final int Navy=0x7f06005f;
        
        public static final int OldLace=0x7f060060;
        
        public static final int Olive=0x7f060061;
        
        public static final int OliveDrab=0x7f060062;
        
        public static final int Orange=0x7f060063;
        
        public static final int OrangeRed=0x7f060064;
        
        public static final int Orchid=0x7f060065;
        
        public static final int PaleGoldenrod=0x7f060066;
        
        public static final int PaleGreen=0x7f060067;
        
        public static final int PaleTurquoise=0x7f060068;
        
        public static final int PaleVioletRed=0x7f060069;
        
        public static final int PapayaWhip=0x7f06006a;
        
        public static final int PeachPuff=0x7f06006b;
        
        public static final int Peru=0x7f06006c;
        
        public static final int Pink=0x7f06006d;
        
        public static final int Plum=0x7f06006e;
        
        public static final int PowderBlue=0x7f06006f;
        
        public static final int Purple=0x7f060070;
        
        public static final int Red=0x7f060071;
        
        public static final int RosyBrown=0x7f060072;
        
        public static final int RoyalBlue=0x7f060073;
        
        public static final int SaddleBrown=0x7f060074;
        
        public static final int Salmon=0x7f060075;
        
        public static final int SandyBrown=0x7f060076;
        
        public static final int SeaGreen=0x7f060077;
        
        public static final int Seashell=0x7f060078;
        
        public static final int Sienna=0x7f060079;
        
        public static final int Silver=0x7f06007a;
        
        public static final int SkyBlue=0x7f06007b;
        
        public static final int SlateBlue=0x7f06007c;
        
        public static final int SlateGray=0x7f06007d;
        
        public static final int Snow=0x7f06007e;
        
        public static final int SpringGreen=0x7f06007f;
        
        public static final int SteelBlue=0x7f060080;
        
        public static final int Tan=0x7f060081;
        
        public static final int Teal=0x7f060082;
        
        public static final int Thistle=0x7f060083;
        
        public static final int Tomato=0x7f060084;
        
        public static final int Turquoise=0x7f060085;
        
        public static final int Violet=0x7f060086;
        
        public static final int Wheat=0x7f060087;
        
        public static final int White=0x7f060088;
        
        public static final int WhiteSmoke=0x7f060089;
        
        public static final int Yellow=0x7f06008a;
        
        public static final int YellowGreen=0x7f06008b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int action_bar_background=0x7f020000;
        public static final int action_search=0x7f020001;
        public static final int activity=0x7f020002;
        public static final int activity_red=0x7f020003;
        public static final int add=0x7f020004;
        public static final int add_note_edittext_background=0x7f020005;
        public static final int arrow=0x7f020006;
        public static final int arrow_sel=0x7f020007;
        public static final int arrow_src=0x7f020008;
        public static final int button_background=0x7f020009;
        public static final int button_dialog_background=0x7f02000a;
        public static final int button_dialog_background_default=0x7f02000b;
        public static final int button_dialog_background_pressed=0x7f02000c;
        public static final int button_reg_background=0x7f02000d;
        public static final int calendar=0x7f02000e;
        public static final int close=0x7f02000f;
        public static final int comment=0x7f020010;
        public static final int container_dropshadow=0x7f020011;
        public static final int cursor_color=0x7f020012;
        public static final int date_block_background=0x7f020013;
        public static final int dclose=0x7f020014;
        public static final int delete=0x7f020015;
        public static final int delete_button_background=0x7f020016;
        public static final int delete_button_default_background=0x7f020017;
        public static final int delete_button_pressed_background=0x7f020018;
        public static final int dialog=0x7f020019;
        public static final int dot=0x7f02001a;
        public static final int get_pass_edittexts_background=0x7f02001b;
        public static final int home_button_background=0x7f02001c;
        public static final int ic_action_overflow=0x7f02001d;
        public static final int ic_launcher=0x7f02001e;
        public static final int icon_activity=0x7f02001f;
        public static final int icon_news=0x7f020020;
        public static final int icon_next_note=0x7f020021;
        public static final int icon_note=0x7f020022;
        public static final int icon_partners=0x7f020023;
        public static final int icon_people=0x7f020024;
        public static final int icon_preview_note=0x7f020025;
        public static final int icon_scheme=0x7f020026;
        public static final int icon_telephone=0x7f020027;
        public static final int image_border=0x7f020028;
        public static final int location_icon=0x7f020029;
        public static final int location_normal=0x7f02002a;
        public static final int location_selected=0x7f02002b;
        public static final int location_selector=0x7f02002c;
        public static final int lock=0x7f02002d;
        public static final int logo=0x7f02002e;
        public static final int logo_tablet=0x7f02002f;
        public static final int map=0x7f020030;
        public static final int marker=0x7f020031;
        public static final int marker_red=0x7f020032;
        public static final int menu=0x7f020033;
        public static final int menu_item_background=0x7f020034;
        public static final int menu_item_default_background=0x7f020035;
        public static final int menu_item_pressed_background=0x7f020036;
        public static final int menu_item_red_block_tablet_background=0x7f020037;
        public static final int new_block_background=0x7f020038;
        public static final int new_block_tablet_background=0x7f020039;
        public static final int new_block_tablet_background_default=0x7f02003a;
        public static final int new_block_tablet_background_pressed=0x7f02003b;
        public static final int new_block_tablet_date_background=0x7f02003c;
        public static final int news=0x7f02003d;
        public static final int news_red=0x7f02003e;
        public static final int next_note=0x7f02003f;
        public static final int next_note_button_background=0x7f020040;
        public static final int next_note_button_default_background=0x7f020041;
        public static final int next_note_button_pressed_background=0x7f020042;
        public static final int next_note_red=0x7f020043;
        public static final int no_new=0x7f020044;
        public static final int no_person=0x7f020045;
        public static final int note=0x7f020046;
        public static final int note_block_background=0x7f020047;
        public static final int note_red=0x7f020048;
        public static final int partners=0x7f020049;
        public static final int partners_red=0x7f02004a;
        public static final int pass_dialog_background=0x7f02004b;
        public static final int pass_dialog_edit_text_background=0x7f02004c;
        public static final int pass_dialog_lock_icon_background=0x7f02004d;
        public static final int people=0x7f02004e;
        public static final int people_red=0x7f02004f;
        public static final int person_block_background=0x7f020050;
        public static final int person_block_default_background=0x7f020051;
        public static final int person_footer_background=0x7f020052;
        public static final int person_footer_background_tablet=0x7f020053;
        public static final int persons_block_background_tablet=0x7f020054;
        public static final int place=0x7f020055;
        public static final int preview_note=0x7f020056;
        public static final int preview_note_button_background=0x7f020057;
        public static final int preview_note_button_default_background=0x7f020058;
        public static final int preview_note_button_pressed_background=0x7f020059;
        public static final int preview_note_red=0x7f02005a;
        public static final int qwerty1=0x7f02005b;
        public static final int refresh=0x7f02005c;
        public static final int scheme=0x7f02005d;
        public static final int scheme_red=0x7f02005e;
        public static final int scrollbar=0x7f02005f;
        public static final int search=0x7f020060;
        public static final int start_logo=0x7f020061;
        public static final int start_logo1=0x7f020062;
        public static final int start_logo2=0x7f020063;
        public static final int start_logo3=0x7f020064;
        public static final int start_logo4=0x7f020065;
        public static final int start_logo5=0x7f020066;
        public static final int telephone=0x7f020067;
        public static final int telephone_red=0x7f020068;
        public static final int time=0x7f020069;
    }
    public static final class id {
        public static final int actionBarLogo=0x7f0b0000;
        public static final int actionBarText=0x7f0b0001;
        public static final int actionBar_container=0x7f0b0010;
        public static final int actionLine_container=0x7f0b0015;
        public static final int actionLine_container_new=0x7f0b0021;
        public static final int action_bar_container=0x7f0b0003;
        public static final int action_bar_general_container=0x7f0b0002;
        public static final int action_bar_home_button=0x7f0b0004;
        public static final int action_bar_logo=0x7f0b0005;
        public static final int action_refresh=0x7f0b00c0;
        public static final int action_settings=0x7f0b00c1;
        public static final int add_note_button_container=0x7f0b0018;
        public static final int add_note_container=0x7f0b0016;
        public static final int add_note_save_button=0x7f0b0019;
        public static final int add_note_text=0x7f0b0017;
        public static final int address_dot=0x7f0b00a2;
        public static final int all_notes_cont=0x7f0b0046;
        public static final int all_notes_date=0x7f0b0049;
        public static final int all_notes_name=0x7f0b0047;
        public static final int all_notes_note=0x7f0b0048;
        public static final int arrow_block=0x7f0b0037;
        public static final int back=0x7f0b0070;
        public static final int banner=0x7f0b0014;
        public static final int buttons_container=0x7f0b000b;
        public static final int company_address=0x7f0b005b;
        public static final int company_cont=0x7f0b0054;
        public static final int company_container=0x7f0b0055;
        public static final int company_email_container=0x7f0b0060;
        public static final int company_email_email=0x7f0b0062;
        public static final int company_email_text=0x7f0b0061;
        public static final int company_footer=0x7f0b0066;
        public static final int company_info=0x7f0b0058;
        public static final int company_logo=0x7f0b0057;
        public static final int company_logo_cont=0x7f0b0056;
        public static final int company_members_count=0x7f0b0067;
        public static final int company_name_en=0x7f0b005a;
        public static final int company_name_ru=0x7f0b0059;
        public static final int company_no_reg=0x7f0b005f;
        public static final int company_site=0x7f0b0065;
        public static final int company_site_text=0x7f0b0064;
        public static final int company_stand_container=0x7f0b0068;
        public static final int company_stand_number=0x7f0b006a;
        public static final int company_stand_text=0x7f0b0069;
        public static final int company_tel_container=0x7f0b005c;
        public static final int company_tel_tel=0x7f0b005e;
        public static final int company_tel_text=0x7f0b005d;
        public static final int company_web_container=0x7f0b0063;
        public static final int container=0x7f0b006f;
        public static final int current_page=0x7f0b004e;
        public static final int date_cont=0x7f0b001a;
        public static final int date_text=0x7f0b001c;
        public static final int details_container=0x7f0b001f;
        public static final int dialog_button=0x7f0b006d;
        public static final int dialog_close_password=0x7f0b006b;
        public static final int dialog_input_password=0x7f0b006c;
        public static final int dialog_text_password=0x7f0b002b;
        public static final int dot3=0x7f0b0051;
        public static final int email_container=0x7f0b007f;
        public static final int email_email=0x7f0b0081;
        public static final int email_text=0x7f0b0080;
        public static final int full_new_back=0x7f0b002a;
        public static final int full_new_cont=0x7f0b0022;
        public static final int full_new_content=0x7f0b0028;
        public static final int full_new_content_container=0x7f0b0025;
        public static final int full_new_content_text=0x7f0b0029;
        public static final int full_new_date=0x7f0b0023;
        public static final int full_new_image=0x7f0b0027;
        public static final int full_new_subject=0x7f0b0026;
        public static final int full_new_title=0x7f0b0024;
        public static final int general_container=0x7f0b001d;
        public static final int get_pass_close=0x7f0b002c;
        public static final int get_pass_company=0x7f0b0031;
        public static final int get_pass_company_text=0x7f0b0030;
        public static final int get_pass_email=0x7f0b002f;
        public static final int get_pass_email_text=0x7f0b002e;
        public static final int get_pass_send=0x7f0b0032;
        public static final int get_pass_text=0x7f0b002d;
        public static final int item_detail_container=0x7f0b0011;
        public static final int item_list=0x7f0b0013;
        public static final int line_container=0x7f0b000e;
        public static final int line_text=0x7f0b000f;
        public static final int list_item_block=0x7f0b0033;
        public static final int list_item_block_text=0x7f0b0035;
        public static final int list_item_cont=0x7f0b0012;
        public static final int list_item_icon=0x7f0b0034;
        public static final int list_item_title=0x7f0b0036;
        public static final int loading=0x7f0b0007;
        public static final int map=0x7f0b0095;
        public static final int meeting_cont=0x7f0b0038;
        public static final int meeting_date=0x7f0b0039;
        public static final int meeting_description=0x7f0b003b;
        public static final int meeting_name=0x7f0b003a;
        public static final int meeting_place=0x7f0b003d;
        public static final int meeting_time=0x7f0b003c;
        public static final int menu=0x7f0b0092;
        public static final int message=0x7f0b003f;
        public static final int msglbl=0x7f0b003e;
        public static final int name_dot=0x7f0b00a0;
        public static final int new_cont=0x7f0b0040;
        public static final int new_content_container=0x7f0b0044;
        public static final int new_date=0x7f0b0042;
        public static final int new_image=0x7f0b0041;
        public static final int new_small_content_text=0x7f0b0045;
        public static final int new_title=0x7f0b0043;
        public static final int next_page=0x7f0b0053;
        public static final int no_reg=0x7f0b007e;
        public static final int note_container=0x7f0b0084;
        public static final int note_count=0x7f0b0087;
        public static final int note_image=0x7f0b0086;
        public static final int note_name_number=0x7f0b008c;
        public static final int note_text=0x7f0b0085;
        public static final int page_1=0x7f0b004c;
        public static final int page_2=0x7f0b004d;
        public static final int page_3=0x7f0b004f;
        public static final int page_4=0x7f0b0050;
        public static final int page_last=0x7f0b0052;
        public static final int pages_container=0x7f0b004a;
        public static final int person_company_en=0x7f0b0078;
        public static final int person_company_ru=0x7f0b0077;
        public static final int person_cont=0x7f0b0071;
        public static final int person_container=0x7f0b0072;
        public static final int person_footer=0x7f0b0083;
        public static final int person_info=0x7f0b0073;
        public static final int person_name_en=0x7f0b0076;
        public static final int person_name_ru=0x7f0b0075;
        public static final int person_photo=0x7f0b0074;
        public static final int person_position_en=0x7f0b007a;
        public static final int person_position_ru=0x7f0b0079;
        public static final int person_stand_number=0x7f0b008a;
        public static final int person_stand_text=0x7f0b0089;
        public static final int preview_page=0x7f0b004b;
        public static final int radioGroup1=0x7f0b0099;
        public static final int radio_close=0x7f0b0097;
        public static final int radio_company=0x7f0b009b;
        public static final int radio_ok=0x7f0b009d;
        public static final int radio_people=0x7f0b009a;
        public static final int radio_stand=0x7f0b009c;
        public static final int radio_text=0x7f0b0098;
        public static final int radio_title=0x7f0b0096;
        public static final int refresh_button=0x7f0b000d;
        public static final int review_buttons_container=0x7f0b008e;
        public static final int review_container=0x7f0b008b;
        public static final int review_delete_button=0x7f0b0090;
        public static final int review_next_button=0x7f0b0091;
        public static final int review_note_text=0x7f0b008d;
        public static final int review_preview_button=0x7f0b008f;
        public static final int scheme_detail_container=0x7f0b0020;
        public static final int scroll_details_container=0x7f0b001e;
        public static final int search=0x7f0b00bf;
        public static final int search_close_button=0x7f0b000a;
        public static final int search_enter_button=0x7f0b0008;
        public static final int search_form=0x7f0b0006;
        public static final int search_query=0x7f0b0009;
        public static final int search_open_button=0x7f0b000c;
        public static final int separator=0x7f0b001b;
        public static final int site=0x7f0b0082;
        public static final int stand_container=0x7f0b0088;
        public static final int start_page_cont=0x7f0b009e;
        public static final int t1=0x7f0b00b0;
        public static final int t10=0x7f0b00b9;
        public static final int t2=0x7f0b00b1;
        public static final int t3=0x7f0b00b2;
        public static final int t4=0x7f0b00b3;
        public static final int t5=0x7f0b00b4;
        public static final int t6=0x7f0b00b5;
        public static final int t7=0x7f0b00b6;
        public static final int t8=0x7f0b00b7;
        public static final int t9=0x7f0b00b8;
        public static final int tel_container=0x7f0b007b;
        public static final int tel_tel=0x7f0b007d;
        public static final int tel_text=0x7f0b007c;
        public static final int telephone_address=0x7f0b00a3;
        public static final int telephone_cont=0x7f0b009f;
        public static final int telephone_dot=0x7f0b00a4;
        public static final int telephone_name=0x7f0b00a1;
        public static final int telephone_telephone=0x7f0b00a5;
        public static final int tt1=0x7f0b00a6;
        public static final int tt10=0x7f0b00af;
        public static final int tt2=0x7f0b00a7;
        public static final int tt3=0x7f0b00a8;
        public static final int tt4=0x7f0b00a9;
        public static final int tt5=0x7f0b00aa;
        public static final int tt6=0x7f0b00ab;
        public static final int tt7=0x7f0b00ac;
        public static final int tt8=0x7f0b00ad;
        public static final int tt9=0x7f0b00ae;
        public static final int update_close=0x7f0b00bb;
        public static final int update_get_pass=0x7f0b006e;
        public static final int update_no_button=0x7f0b00bd;
        public static final int update_text=0x7f0b00bc;
        public static final int update_title=0x7f0b00ba;
        public static final int update_yes_button=0x7f0b00be;
        public static final int zoomin=0x7f0b0093;
        public static final int zoomout=0x7f0b0094;
    }
    public static final class layout {
        public static final int action_bar_layout=0x7f030000;
        public static final int action_line=0x7f030001;
        public static final int action_line_tablet=0x7f030002;
        public static final int activity_item_detail=0x7f030003;
        public static final int activity_item_list=0x7f030004;
        public static final int activity_item_twopane=0x7f030005;
        public static final int activity_main=0x7f030006;
        public static final int add_note=0x7f030007;
        public static final int date_block=0x7f030008;
        public static final int date_block_tablet=0x7f030009;
        public static final int fragment_item_detail=0x7f03000a;
        public static final int full_new=0x7f03000b;
        public static final int full_new_tablet=0x7f03000c;
        public static final int get_password_dialog=0x7f03000d;
        public static final int list_item_layout=0x7f03000e;
        public static final int list_item_layout_tablet=0x7f03000f;
        public static final int meeting_block=0x7f030010;
        public static final int meeting_block_tablet=0x7f030011;
        public static final int messageview=0x7f030012;
        public static final int new_block=0x7f030013;
        public static final int new_block_tablet=0x7f030014;
        public static final int note_block=0x7f030015;
        public static final int pages_block=0x7f030016;
        public static final int partner_block=0x7f030017;
        public static final int partner_block_tablet=0x7f030018;
        public static final int password_dialog=0x7f030019;
        public static final int persons_and_notes=0x7f03001a;
        public static final int persons_fragment=0x7f03001b;
        public static final int persons_fragment_tablet=0x7f03001c;
        public static final int review_notes=0x7f03001d;
        public static final int scheme=0x7f03001e;
        public static final int search_radio_dialog=0x7f03001f;
        public static final int start_page=0x7f030020;
        public static final int start_page_tablet=0x7f030021;
        public static final int telephone_block=0x7f030022;
        public static final int telephone_block_tablet=0x7f030023;
        public static final int telephone_block_top=0x7f030024;
        public static final int telephone_block_top_tablet=0x7f030025;
        public static final int update_db_dialog=0x7f030026;
    }
    public static final class menu {
        public static final int detail=0x7f0a0000;
        public static final int main=0x7f0a0001;
        public static final int start=0x7f0a0002;
        public static final int twopane=0x7f0a0003;
    }
    public static final class string {
        public static final int action_settings=0x7f080000;
        public static final int activity=0x7f080001;
        public static final int activity_description=0x7f080002;
        public static final int address=0x7f080003;
        public static final int app_name=0x7f080004;
        public static final int april=0x7f080005;
        public static final int august=0x7f080006;
        public static final int back=0x7f080007;
        public static final int december=0x7f080008;
        public static final int dummy_button=0x7f080009;
        public static final int dummy_content=0x7f08000a;
        public static final int empty_company=0x7f08000b;
        public static final int empty_email=0x7f08000c;
        public static final int february=0x7f08000d;
        public static final int hello_world=0x7f08000e;
        public static final int input_note=0x7f08000f;
        public static final int input_password=0x7f080010;
        public static final int january=0x7f080011;
        public static final int july=0x7f080012;
        public static final int june=0x7f080013;
        public static final int make_choose=0x7f080014;
        public static final int march=0x7f080015;
        public static final int may=0x7f080016;
        public static final int members=0x7f080017;
        public static final int news=0x7f080018;
        public static final int news_description=0x7f080019;
        public static final int no_reg=0x7f08001a;
        public static final int note=0x7f08001b;
        public static final int note_access=0x7f08001c;
        public static final int note_empty=0x7f08001d;
        public static final int note_save_access=0x7f08001e;
        public static final int notes=0x7f08001f;
        public static final int notes_description=0x7f080020;
        public static final int november=0x7f080021;
        public static final int october=0x7f080022;
        public static final int partners=0x7f080023;
        public static final int partners_description=0x7f080024;
        public static final int pass_empty=0x7f080025;
        public static final int pass_fail=0x7f080026;
        public static final int people=0x7f080027;
        public static final int people_description=0x7f080028;
        public static final int people_list=0x7f080029;
        public static final int query_fail=0x7f08002a;
        public static final int query_process=0x7f08002b;
        public static final int query_success=0x7f08002c;
        public static final int refresh=0x7f08002d;
        public static final int refresh_connect_failed=0x7f08002e;
        public static final int refresh_empty_data=0x7f08002f;
        public static final int refresh_error=0x7f080030;
        public static final int refresh_processing=0x7f080031;
        public static final int refresh_processing_failed=0x7f080032;
        public static final int refresh_success=0x7f080033;
        public static final int refresh_update_convert=0x7f080034;
        public static final int refresh_update_progress=0x7f080035;
        public static final int refresh_update_server=0x7f080036;
        public static final int reg_success=0x7f080037;
        public static final int registartion=0x7f080038;
        public static final int scheme=0x7f080039;
        public static final int scheme_description=0x7f08003a;
        public static final int search=0x7f08003b;
        public static final int search_empty=0x7f08003c;
        public static final int search_hint=0x7f08003d;
        public static final int search_new_company=0x7f08003e;
        public static final int search_new_event=0x7f08003f;
        public static final int search_new_news=0x7f080040;
        public static final int search_new_partners=0x7f080041;
        public static final int search_new_people=0x7f080042;
        public static final int search_new_stand=0x7f080043;
        public static final int search_new_tel=0x7f080044;
        public static final int september=0x7f080045;
        public static final int settings=0x7f080046;
        public static final int telephone=0x7f080047;
        public static final int telephone_description=0x7f080048;
        public static final int title_activity_fullscreen=0x7f080049;
        public static final int title_activity_start=0x7f08004a;
        public static final int title_item_detail=0x7f08004b;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int ButtonBar=0x7f090002;
        public static final int ButtonBarButton=0x7f090003;
        public static final int FullscreenActionBarStyle=0x7f090006;
        public static final int FullscreenTheme=0x7f090004;
        public static final int MyDialog=0x7f090005;
    }
    public static final class styleable {
        public static final int[] ButtonBarContainerTheme = {
            0x7f010000, 0x7f010001
        };
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
        public static final int[] com_example_creexhibition_maplib_mymap_MapLocation = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005
        };
        public static final int com_example_creexhibition_maplib_mymap_MapLocation_position_x = 0;
        public static final int com_example_creexhibition_maplib_mymap_MapLocation_position_y = 1;
        public static final int com_example_creexhibition_maplib_mymap_MapLocation_original_width = 2;
        public static final int com_example_creexhibition_maplib_mymap_MapLocation_original_height = 3;
        public static final int[] com_example_creexhibition_maplib_mymap_MapView = {
            0x7f010006, 0x7f010007, 0x7f010008
        };
        public static final int com_example_creexhibition_maplib_mymap_MapView_allow_drag = 0;
        public static final int com_example_creexhibition_maplib_mymap_MapView_allow_zoom = 1;
        public static final int com_example_creexhibition_maplib_mymap_MapView_map_image = 2;
    };
    public static final class xml {
        public static final int searchable=0x7f050000;
    }
};
