/*
 * Turns a chain of integer indices into lists of place names for a three-level picker. CreateCity1
 * appends 34 region names, CreateCity2 appends the cities for one position in that list, and
 * CreateCity3 appends the entries one level further down for a region position and a city
 * position. Each method only appends to the ArrayList it is given, so the caller owns the list,
 * must pass a non-null one, and must clear it between fills or old and new names pile up. The
 * methods share no fields and need no call order; the indices tie them together, because the
 * switch values line up with positions in the lists the earlier methods build. An index that
 * matches no case or branch leaves the list as it was rather than throwing.
 */
package com.example.testsocket;

import java.util.ArrayList;

// Fills lists with the names of Chinese provincial-level regions, and with
// the city names that belong to a chosen region.
public class ChinaCity {
	
	// Fill the list with the 34 Chinese provincial-level administrative divisions.
	public void CreateCity1(ArrayList<String > citys) {
		// Position 0 of a list that starts empty. The order of these adds is the numbering that
		// the switches in CreateCity2 and CreateCity3 rely on, so inserting, removing or
		// reordering a name here moves every later region onto another region's case. On a list
		// that already holds entries, this name lands at the old size instead of 0, so a caller
		// that turns a selected position back into iParent should start from an empty list.
		citys.add("北京");
		// Position 1, picked up by case 1 in both later methods; both of those cases append their
		// names without any further choice.
		citys.add("天津");
		// Position 2. CreateCity2 answers it with 11 city names, and CreateCity3 has 11 iCity
		// branches for it, numbered 0 to 10.
		citys.add("河北");
		// Position 3, whose case in CreateCity2 also lists 11 names, each with its own third-level
		// branch.
		citys.add("山西");
		// Position 4, the first region where CreateCity2 lists 12 names and CreateCity3 has 12
		// matching branches.
		citys.add("内蒙古");
		// Position 5; CreateCity2 gives it 20 names, while CreateCity3 reacts only to iCity 0 to
		// 11 and 13 for this region.
		citys.add("辽宁");
		citys.add("吉林");
		citys.add("黑龙江");
		// Position 8, one of the regions whose CreateCity2 case adds a single name and whose
		// CreateCity3 case ignores iCity entirely.
		citys.add("上海");
		// Position 9, answered by 14 names in CreateCity2.
		citys.add("江苏");
		citys.add("浙江");
		citys.add("安徽");
		citys.add("福建");
		citys.add("江西");
		citys.add("山东");
		citys.add("河南");
		citys.add("湖北");
		citys.add("湖南");
		// Position 18, which has the longest second-level list, 23 names in CreateCity2.
		citys.add("广东");
		citys.add("广西");
		// Position 20; CreateCity2 answers with three names and CreateCity3 with three names that
		// do not depend on iCity.
		citys.add("海南");
		// Position 21, another region that CreateCity3 fills without looking at iCity, here with
		// 40 names in one block.
		citys.add("重庆");
		// Position 22, answered by 21 names in CreateCity2.
		citys.add("四川");
		citys.add("贵州");
		citys.add("云南");
		citys.add("西藏");
		citys.add("陕西");
		citys.add("甘肃");
		citys.add("青海");
		citys.add("宁夏");
		citys.add("新疆");
		// Positions 31 to 33 are the final three; each maps to a one-name case in CreateCity2 and
		// a one-name case in CreateCity3.
		citys.add("台湾");
		citys.add("香港");
		// After this add a list that started empty has size 34, so valid iParent and iProv values
		// run from 0 to 33; any other value reaches the default case in CreateCity2 or matches no
		// case in CreateCity3. The method returns without sorting, so the list keeps this
		// insertion order.
		citys.add("澳门");
		
	}

	// Fill the list with the cities of the region at index iParent of the
	// list built by CreateCity1.
	public void CreateCity2(ArrayList<String> citys,int iParent) {
		// The switch on iParent chooses which block of adds runs; every case ends in break, so
		// exactly one block appends, and a negative value or one above 33 falls to default and
		// adds nothing. The names go after whatever the list already holds, so with an empty list
		// the position of each name is the number a caller passes as iCity to CreateCity3.
		// Example: iParent 2 on an empty list gives size 11, positions 0 to 10.
		switch (iParent) {
		case 0:
		// Case 0 appends one name, so the list grows by exactly one; CreateCity3's case 0 ignores
		// iCity, so this single position 0 is all a caller needs.
		citys.add("北京");	
		// Without this break, control would fall into case 1 and the list would hold two names
		// instead of one.
		break;
		case 1:
		// Case 1 again appends a single name; the third level for this region comes from
		// CreateCity3 without regard to iCity.
		citys.add("天津");
		// Falling through here would add case 2's 11 names, leaving 12 entries where one was
		// wanted.
		break;
		case 2:
		// Case 2 appends 11 names, positions 0 to 10 on an empty list, matching the 11 iCity
		// branches CreateCity3 has for province 2. Reordering these lines changes which
		// third-level block each position selects there.
		citys.add("石家庄");
		citys.add("保定");
		citys.add("张家口");
		citys.add("承德");
		citys.add("唐山");
		citys.add("廊坊");
		citys.add("沧州");
		citys.add("衡水");
		citys.add("邢台");
		citys.add("邯郸");
		citys.add("秦皇岛");
		// Ends case 2; without it case 3's 11 names would be added too, giving 22.
		break;
		case 3:
		// Case 3 appends 11 names; CreateCity3 provides a branch for each of iCity 0 through 10
		// under province 3.
		citys.add("太原");
		citys.add("大同");
		citys.add("阳泉");
		citys.add("长治");
		citys.add("晋城");
		citys.add("临汾");
		citys.add("运城");
		citys.add("忻州");
		citys.add("朔州");
		citys.add("吕梁");
		citys.add("晋中");
		// Without this break, case 4's 12 names would follow the 11 above, for 23 entries.
		break;
		case 4:
		// Case 4 appends 12 names, positions 0 to 11, and CreateCity3's province 4 has a branch
		// for each of those 12 positions.
		citys.add("呼和浩特");
		citys.add("乌海");
		citys.add("赤峰");
		citys.add("包头");
		citys.add("巴彦淖尔");
		citys.add("通辽");
		citys.add("鄂尔多斯");
		citys.add("呼伦贝尔");
		citys.add("乌兰察布");
		citys.add("兴安盟");
		citys.add("锡林郭勒");
		citys.add("阿拉善");
		// Keeps case 5's 20 names out; falling through would give 32 entries.
		break;
		case 5:
		// Case 5 appends 20 names. CreateCity3 under province 5 has branches only for iCity 0 to
		// 11 and 13, so selecting position 12 or any of 14 to 19 from this list produces an empty
		// third level.
		citys.add("沈阳");
		citys.add("大连");
		citys.add("鞍山");
		citys.add("抚顺");
		citys.add("本溪");
		citys.add("丹东");
		citys.add("锦州");
		citys.add("营口");
		citys.add("阜新");
		citys.add("辽阳");
		citys.add("盘锦");
		citys.add("铁岭");
		citys.add("朝阳");
		citys.add("葫芦岛");
		citys.add("朝阳");
		citys.add("建平");
		citys.add("凌源");
		citys.add("建昌");
		citys.add("北票");
		citys.add("喀左");
		// Without it, case 6's 11 names would be appended after these 20.
		break;
		case 6:
		// Case 6 appends 11 names; only positions 0 to 8 have branches in CreateCity3, so
		// selecting position 9 or 10 leaves the third-level list as the caller passed it.
		citys.add("长春");
		citys.add("吉林");
		citys.add("四平");
		citys.add("辽源");
		citys.add("通化");
		citys.add("白山");
		citys.add("白城");
		citys.add("松原");
		citys.add("延边");
		citys.add("梅河口");
		citys.add("公主岭");
		// Ends case 6; a fall-through would add the 13 names of case 7.
		break;
		case 7:
		// Case 7 appends 13 names; CreateCity3 reacts to positions 0 to 3, 5 to 9 and 12 of this
		// list and adds nothing for 4, 10 and 11.
		citys.add("哈尔滨");
		citys.add("齐齐哈尔");
		citys.add("牡丹江");
		citys.add("佳木斯");
		citys.add("大庆");
		citys.add("伊春");
		citys.add("鸡西");
		citys.add("鹤岗");
		citys.add("双鸭山");
		citys.add("七台河");
		citys.add("绥化");
		citys.add("黑河");
		citys.add("大兴安岭");
		// Without this break, case 8's single name would be appended as position 13.
		break;
		case 8:
		// Case 8 appends a single name, and CreateCity3 fills this region's third level with 18
		// names whatever iCity is.
		citys.add("上海");	
		// Stops the single-name case from running on into case 9's 14 names.
		break;
		case 9:
		// Case 9 appends 14 names; CreateCity3's province 9 branches cover positions 0 to 10 and
		// 12, not 11 or 13.
		citys.add("南京");
		citys.add("镇江");
		citys.add("苏州");
		citys.add("南通");
		citys.add("扬州");
		citys.add("盐城");
		citys.add("徐州");
		citys.add("淮安");
		citys.add("连云港");
		citys.add("常州");
		citys.add("无锡");
		citys.add("常熟");
		citys.add("泰州");
		citys.add("宿迁");
		// Without it, case 10's 12 names would follow, for 26 entries.
		break;
		case 10:
		// Case 10 appends 12 names; under province 10 in CreateCity3 every position from 0 to 11
		// except 10 has a branch.
		citys.add("杭州");
		citys.add("湖州");
		citys.add("嘉兴");
		citys.add("宁波");
		citys.add("绍兴");
		citys.add("温州");
		citys.add("丽水");
		citys.add("金华");
		citys.add("衢州");
		citys.add("台州");
		citys.add("义乌");
		citys.add("舟山");
		// Ends case 10; falling through would add the 17 names of case 11.
		break;
		case 11:
		// Case 11 appends 17 names, positions 0 to 16, and each of those positions has a branch
		// under province 11 in CreateCity3.
		citys.add("合肥");
		citys.add("芜湖");
		citys.add("蚌埠");
		citys.add("滁州");
		citys.add("安庆");
		citys.add("六安");
		citys.add("黄山");
		citys.add("宣城");
		citys.add("淮南");
		citys.add("宿州");
		citys.add("马鞍山");
		citys.add("铜陵");
		citys.add("淮北");
		citys.add("阜阳");
		citys.add("池州");
		citys.add("巢湖");
		citys.add("亳州");
		// Without this break the list would gain case 12's 9 names as well, 26 in all.
		break;
		case 12:
		// Case 12 appends 9 names, matching the nine branches, iCity 0 to 8, under province 12 in
		// CreateCity3.
		citys.add("福州");
		citys.add("厦门");
		citys.add("宁德");
		citys.add("莆田");
		citys.add("泉州");
		citys.add("漳州");
		citys.add("龙岩");
		citys.add("三明");
		citys.add("南平");
		// Keeps case 13's 11 names from following these 9.
		break;
		case 13:
		// Case 13 appends 11 names, one for each iCity branch 0 to 10 under province 13.
		citys.add("南昌");
		citys.add("九江");
		citys.add("上饶");
		citys.add("抚州");
		citys.add("宜春");
		citys.add("吉安");
		citys.add("赣州");
		citys.add("景德镇");
		citys.add("萍乡");
		citys.add("新余");
		citys.add("鹰潭");				
		// Without it, case 14's 17 names would be appended after these 11.
		break;
		case 14:
		// Case 14 appends 17 names, and province 14 in CreateCity3 covers iCity 0 to 16, so every
		// position here has a third level.
		citys.add("济南");
		citys.add("青岛");
		citys.add("淄博");
		citys.add("德州");
		citys.add("烟台");
		citys.add("潍坊");
		citys.add("济宁");
		citys.add("泰安");
		citys.add("临沂");
		citys.add("菏泽");
		citys.add("聊城");
		citys.add("威海");
		citys.add("枣庄");
		citys.add("日照");
		citys.add("滨州");
		citys.add("东营");
		citys.add("莱芜");
		// Ends case 14; falling through would add case 15's 19 names, 36 in total.
		break;
		case 15:
		// Case 15 appends 19 names; CreateCity3 covers positions 0 to 16, so picking position 17
		// or 18 yields no third-level names.
		citys.add("郑州");
		citys.add("信阳");
		citys.add("安阳");
		citys.add("新乡");
		citys.add("许昌");
		citys.add("平顶山");
		citys.add("南阳");
		citys.add("开封");
		citys.add("洛阳");
		citys.add("商丘");
		citys.add("焦作");
		citys.add("鹤壁");
		citys.add("漯河");
		citys.add("濮阳");
		citys.add("周口");
		citys.add("三门峡");
		citys.add("驻马店");
		citys.add("济源");
		citys.add("巩义");
		// Without this break, case 16's 17 names would follow these 19.
		break;
		case 16:
		// Case 16 appends 17 names; CreateCity3 under province 16 branches on 0 to 3 and 5 to 13,
		// so positions 4 and 14 to 16 stay empty there.
		citys.add("武汉");
		citys.add("孝感");
		citys.add("黄石");
		citys.add("咸宁");
		citys.add("江陵");
		citys.add("荆州");
		citys.add("荆门");
		citys.add("宜昌");
		citys.add("恩施");
		citys.add("十堰");
		citys.add("襄樊");
		citys.add("鄂州");		
		citys.add("黄冈");
		citys.add("仙桃");
		citys.add("潜江");
		citys.add("天门");
		citys.add("随州");		
		// Keeps case 17's 17 names out of the list.
		break;
		case 17:
		// Case 17 appends 17 names; CreateCity3 branches on 0 to 8 and 11 to 16, so positions 9
		// and 10 add nothing there.
		citys.add("长沙");
		citys.add("湘潭");
		citys.add("株洲");
		citys.add("衡阳");
		citys.add("郴州");
		citys.add("常德");
		citys.add("益阳");
		citys.add("娄底");
		citys.add("邵阳");
		citys.add("武罔");
		citys.add("绥宁");
		citys.add("岳阳");
		citys.add("吉首");
		citys.add("怀化");
		citys.add("张家界");
		citys.add("永州");
		citys.add("湘西");
		// Without it, case 18's 23 names would follow, giving 40 entries.
		break;
		case 18:
		// Case 18 appends 23 names, the most of any case, positions 0 to 22 on an empty list;
		// CreateCity3 has branches for 0 to 11 and 15 to 22, leaving 12 to 14 without a third
		// level.
		citys.add("广州");
		citys.add("韶关");
		citys.add("惠州");
		citys.add("梅州");
		citys.add("汕头");
		citys.add("深圳");
		citys.add("珠海");
		citys.add("佛山");
		citys.add("肇庆");
		citys.add("湛江");
		citys.add("江门");
		citys.add("东莞");
		citys.add("顺德");
		citys.add("中山");
		citys.add("台山");
		citys.add("清远");
		citys.add("潮州");
		citys.add("茂名");
		citys.add("河源");
		citys.add("揭阳");
		citys.add("汕尾");
		citys.add("云浮");
		// Last of case 18, at position 22 on an empty list, which selects the final branch, iCity
		// 22, under province 18 in CreateCity3.
		citys.add("阳江");
		// Ends case 18; falling through would add case 19's 14 names.
		break;
		case 19:
		// Case 19 appends 14 names; CreateCity3's province 19 covers positions 0 to 8 and 11 to
		// 13.
		citys.add("南宁");
		citys.add("柳州");
		citys.add("桂林");
		citys.add("梧州");
		citys.add("玉林");
		citys.add("北海");
		citys.add("贺州");
		citys.add("河池");
		citys.add("百色");
		citys.add("崇左");
		citys.add("来宾");
		citys.add("贵港");
		citys.add("防城港");
		citys.add("钦州");
		// Without this break, case 20's three names would follow these 14.
		break;
		case 20:
		// Case 20 appends three names; CreateCity3 adds three names for this province whatever
		// iCity is, so the position chosen here does not change the third level.
		citys.add("海口");
		citys.add("三亚");
		citys.add("东方");
		// Keeps case 21's single name out; without it the list would hold four entries.
		break;
		case 21:
		// Case 21 appends one name; its third level in CreateCity3 is a fixed block of 40 names.
		citys.add("重庆");	
		// Without it, case 22's 21 names would follow this single one.
		break;
		case 22:
		// Case 22 appends 21 names, positions 0 to 20; CreateCity3 branches on 0 to 7 and 9 to 17,
		// so positions 8 and 18 to 20 produce no third-level names.
		citys.add("成都");
		citys.add("攀枝花");
		citys.add("自贡");
		citys.add("绵阳");
		citys.add("南充");
		citys.add("凉山彝族");
		citys.add("宜宾");
		citys.add("乐山");
		citys.add("都江堰");
		citys.add("雅安");
		citys.add("泸州");
		citys.add("遂宁");
		citys.add("马尔康");
		citys.add("巴中");
		citys.add("达州");
		citys.add("广安");
		citys.add("德阳");
		citys.add("资阳");
		citys.add("内江");
		citys.add("康定");
		citys.add("广元");
		
		// The blank line above changes nothing; this break still keeps case 23's 13 names out of
		// the list.
		break;
		case 23:
		// Case 23 appends 13 names; CreateCity3 reacts to positions 0 to 4, 6, 7, 10 and 12 only.
		citys.add("贵阳");
		citys.add("遵义");
		citys.add("安顺");
		citys.add("都匀");
		citys.add("六盘水");
		citys.add("赤水");
		citys.add("铜仁");
		citys.add("毕节");
		citys.add("咸宁");
		citys.add("福泉");
		citys.add("凯里");
		citys.add("荔波");
		citys.add("兴义");
		// Without this break, case 24's 16 names would be appended after these 13.
		break;
		case 24:
		// Case 24 appends 16 names, one for each iCity branch 0 to 15 under province 24.
		citys.add("昆明");
		citys.add("曲靖");
		citys.add("楚雄");
		citys.add("思茅");
		citys.add("迪庆");
		citys.add("丽江");
		citys.add("昭通");
		citys.add("大理");
		citys.add("保山");
		citys.add("红河");
		citys.add("西双版纳");
		citys.add("德宏");
		citys.add("临沧");
		citys.add("文山");
		citys.add("玉溪");
		citys.add("怒江");
		// Ends case 24; falling through would add case 25's 8 names.
		break;
		case 25:
		// Case 25 appends 8 names; CreateCity3 covers positions 0 to 4, 6 and 7, so position 5
		// yields nothing.
		citys.add("拉萨");
		citys.add("山南");
		citys.add("日喀则");
		citys.add("那曲");
		citys.add("林芝");
		citys.add("八宿");
		citys.add("昌都");
		citys.add("阿里");
		// Without it, case 26's 10 names would follow, for 18 entries.
		break;
		case 26:
		// Case 26 appends 10 names, matching branches 0 to 9 under province 26.
		citys.add("西安");
		citys.add("延安");
		citys.add("榆林");
		citys.add("铜川");
		citys.add("渭南");
		citys.add("宝鸡");
		citys.add("咸阳");
		citys.add("汉中");
		citys.add("商州");
		citys.add("安康");
		// Keeps case 27's 16 names from following these 10.
		break;
		case 27:
		// Case 27 appends 16 names; CreateCity3 covers 0, 2 to 4 and 7 to 15, leaving positions 1,
		// 5 and 6 without a third level.
		citys.add("兰州");
		citys.add("嘉峪关");
		citys.add("金昌");
		citys.add("白银");
		citys.add("天水");
		citys.add("合作");
		citys.add("敦煌");
		citys.add("酒泉");
		citys.add("张掖");
		citys.add("武威");
		citys.add("庆阳");
		citys.add("平凉");
		citys.add("定西");
		citys.add("陇南");
		citys.add("临夏");
		citys.add("甘南");
		// Without this break, case 28's 8 names would be added too.
		break;
		case 28:
		// Case 28 appends 8 names, matching branches 0 to 7 under province 28.
		citys.add("西宁");
		citys.add("德令哈");
		citys.add("海晏");
		citys.add("平安");
		citys.add("同仁");
		citys.add("共和");
		citys.add("玛沁");
		citys.add("玉树");
		// Ends case 28; falling through would add case 29's five names.
		break;
		case 29:
		// Case 29 appends five names, each with a branch, iCity 0 to 4, in CreateCity3.
		citys.add("银川");
		citys.add("石嘴山");
		citys.add("吴忠");
		citys.add("固原");
		citys.add("中卫");
		// Without it, case 30's 15 names would follow these five.
		break;
		case 30:
		// Case 30 appends 15 names; CreateCity3 covers positions 0 to 12 and 14, not 13.
		citys.add("乌鲁木齐");
		citys.add("塔城市");
		citys.add("阿勒泰");
		citys.add("克拉玛依");
		citys.add("吐鲁番");
		citys.add("博乐市");
		citys.add("哈密市");
		citys.add("库尔勒");
		citys.add("阿克苏");
		citys.add("阿图什");
		citys.add("和田");
		citys.add("伊犁");
		citys.add("喀什");
		citys.add("石河子");
		citys.add("昌吉");		
		// Keeps case 31's single name from being appended as position 15.
		break;
		case 31:
		// Cases 31 to 33 each add one name, and CreateCity3 likewise adds one fixed name for each
		// of them, ignoring iCity.
		citys.add("台湾");	
		// Without this break, case 32's name would follow, leaving two entries.
		break;
		case 32:
		citys.add("香港");	
		// Ends case 32; a fall-through would add case 33's name as well.
		break;
		case 33:
		citys.add("澳门");	
		// This break only skips the empty default, so removing it would not change the list.
		break;
		// Reached for iParent below 0 or above 33; the list comes back unchanged, so a caller that
		// cleared it first sees size 0 for an out-of-range index instead of an exception.
		default: 
		break;
		
		
		}
	}

    /**
     * Fills a caller-supplied list with the third-level names for one province index and one city
     * index. The class holds no state, so one instance can serve any number of calls.
     */
    // ===============================================根据省份，城市下标，生成第三级地区列表=====
    public void CreateCity3(ArrayList<String> citys, int iProv, int iCity)// 创建区、县级城市
    {
        // The outer switch picks the region by iProv. Eight cases, 0, 1, 8, 20, 21, 31, 32 and 33,
        // append a fixed block and never read iCity, while the other 26 hold an if-else chain on
        // iCity. There is no default, so iProv outside 0 to 33 adds nothing, and an iCity that
        // matches no branch also leaves the list untouched.
        switch (iProv) {
            // Case 0 appends 18 names unconditionally, so any iCity, even a negative one, gives
            // the same result; on an empty list the size afterwards is 18.
            case 0:// 北京
            {
                citys.add("\u5bc6\u4e91");
                citys.add("\u5e73\u8c37");
                citys.add("\u5927\u5174");
                citys.add("\u660c\u5e73");
                citys.add("\u5ef6\u5e86");
                citys.add("\u6000\u67d4");
                citys.add("\u623f\u5c71");
                citys.add("\u901a\u5dde");
                citys.add("\u987a\u4e49");
                citys.add("\u77f3\u666f\u5c71");
                citys.add("\u6d77\u6dc0");
                citys.add("\u95e8\u5934\u6c9f");
                citys.add("\u5ba3\u6b66");
                citys.add("\u671d\u9633");
                citys.add("\u4e30\u53f0");
                citys.add("\u4e1c\u57ce");
                citys.add("\u897f\u57ce");
                citys.add("\u5d07\u6587");
                // Leaves the switch; without it case 1's 18 names would be appended too, giving
                // 36.
                break;
            }
            // Case 1 also ignores iCity and appends 18 names, positions 0 to 17 of an empty list.
            case 1:// 天津
            {
                citys.add("\u9759\u6d77");
                citys.add("\u5b9d\u577b");
                citys.add("\u84df\u53bf");
                citys.add("\u5317\u8fb0");
                citys.add("\u6b66\u6e05");
                citys.add("\u5b81\u6cb3");
                citys.add("\u4e1c\u4e3d");
                citys.add("\u897f\u9752");
                citys.add("\u6d25\u5357");
                citys.add("\u5858\u6cbd");
                citys.add("\u6c49\u6cbd");
                citys.add("\u5927\u6e2f");
                citys.add("\u5357\u5f00");
                citys.add("\u6cb3\u5317");
                citys.add("\u7ea2\u6865");
                citys.add("\u548c\u5e73");
                citys.add("\u6cb3\u4e1c");
                citys.add("\u6cb3\u897f");
                // Without this break, control would enter case 2's if-else chain and, for iCity 0
                // to 10, append that branch's names after these 18.
                break;
            }
            // Case 2 has 11 branches, iCity 0 to 10, the same count as the names CreateCity2 lists
            // for index 2, so every position from that list selects a block here.
            case 2:// 河北
            {
                // Each branch tests one exact value and the chain is checked top to bottom, so
                // iCity 10 passes ten failed comparisons first, while a value such as 11 or -1
                // fails them all and adds nothing.
                if (iCity == 0) {
                    // Branch 0 appends 22 names; on an empty list the result holds positions 0 to
                    // 21.
                    citys.add("\u8d75\u53bf");
                    citys.add("\u65e0\u6781");
                    citys.add("\u5e73\u5c71");
                    citys.add("\u5143\u6c0f");
                    citys.add("\u9ad8\u9091");
                    citys.add("\u6df1\u6cfd");
                    citys.add("\u8d5e\u7687");
                    citys.add("\u683e\u57ce");
                    citys.add("\u884c\u5510");
                    citys.add("\u7075\u5bff");
                    citys.add("\u9e7f\u6cc9");
                    citys.add("\u4e95\u9649");
                    citys.add("\u6b63\u5b9a");
                    citys.add("\u85c1\u57ce");
                    citys.add("\u664b\u5dde");
                    citys.add("\u65b0\u4e50");
                    citys.add("\u65b0\u534e");
                    citys.add("\u4e95\u9649\u77ff");
                    citys.add("\u8f9b\u96c6");
                    citys.add("\u957f\u5b89");
                    citys.add("\u6865\u4e1c");
                    citys.add("\u6865\u897f");
                } else if (iCity == 1) {
                    // Branch 1 appends 25 names, the largest block under this province; an empty
                    // list ends at size 25.
                    citys.add("\u8821\u53bf");
                    citys.add("\u66f2\u9633");
                    citys.add("\u961c\u5e73");
                    citys.add("\u535a\u91ce");
                    citys.add("\u5b89\u65b0");
                    citys.add("\u96c4\u53bf");
                    citys.add("\u5bb9\u57ce");
                    citys.add("\u671b\u90fd");
                    citys.add("\u6d9e\u6c34");
                    citys.add("\u9ad8\u9633");
                    citys.add("\u5b9a\u5174");
                    citys.add("\u987a\u5e73");
                    citys.add("\u5510\u53bf");
                    citys.add("\u6613\u53bf");
                    citys.add("\u5f90\u6c34");
                    citys.add("\u6d9e\u6e90");
                    citys.add("\u9ad8\u7891\u5e97");
                    citys.add("\u6ee1\u57ce");
                    citys.add("\u6e05\u82d1");
                    citys.add("\u5b9a\u5dde");
                    citys.add("\u6dbf\u5dde");
                    citys.add("\u5b89\u56fd");
                    citys.add("\u65b0\u5e02");
                    citys.add("\u5317\u5e02");
                    citys.add("\u5357\u5e02");
                } else if (iCity == 2) {
                    // Branch 2 appends 21 names.
                    citys.add("\u9f99\u5173");
                    citys.add("\u5f20\u5bb6\u53e3");
                    citys.add("\u4e0b\u82b1\u56ed");
                    citys.add("\u5f20\u7eaa");
                    citys.add("\u6cbd\u6e90");
                    citys.add("\u8d64\u57ce");
                    citys.add("\u5c1a\u4e49");
                    citys.add("\u5927\u9752\u6c9f");
                    citys.add("\u5eb7\u4fdd");
                    citys.add("\u897f\u5408\u8425");
                    citys.add("\u9633\u539f");
                    citys.add("\u5316\u7a0d\u8425");
                    citys.add("\u5f20\u5317");
                    citys.add("\u5d07\u793c");
                    citys.add("\u851a\u53bf");
                    citys.add("\u6000\u6765");
                    citys.add("\u6c99\u57ce");
                    citys.add("\u6dbf\u9e7f");
                    citys.add("\u5ba3\u5316");
                    citys.add("\u4e07\u5168");
                    citys.add("\u6000\u5b89");
                } else if (iCity == 3) {
                    // Branch 3 appends 11 names; some strings here are longer than two characters,
                    // which ArrayList stores like any other String.
                    citys.add("\u5bbd\u57ce\u6ee1\u65cf\u81ea\u6cbb");
                    citys.add("\u56f4\u573a\u6ee1\u65cf\u8499\u53e4\u81ea\u6cbb");
                    citys.add("\u6ee6\u5e73");
                    citys.add("\u9686\u5316");
                    citys.add("\u4e30\u5b81\u6ee1\u65cf\u81ea\u6cbb");
                    citys.add("\u627f\u5fb7");
                    citys.add("\u5174\u9686");
                    citys.add("\u5e73\u6cc9");
                    citys.add("\u53cc\u6865");
                    citys.add("\u53cc\u6ee6");
                    citys.add("\u9e70\u624b\u8425\u5b50\u77ff");
                } else if (iCity == 4) {
                    // Branch 4 appends 15 names.
                    citys.add("\u8fc1\u897f");
                    citys.add("\u7389\u7530");
                    citys.add("\u5510\u6d77");
                    citys.add("\u6ee6\u53bf");
                    citys.add("\u6ee6\u5357");
                    citys.add("\u4e50\u4ead");
                    citys.add("\u9075\u5316");
                    citys.add("\u8fc1\u5b89");
                    citys.add("\u4e30\u6da6");
                    citys.add("\u5f00\u5e73");
                    citys.add("\u65b0\u533a");
                    citys.add("\u4e30\u5357");
                    citys.add("\u8def\u5317");
                    citys.add("\u8def\u5357");
                    citys.add("\u53e4\u51b6");
                } else if (iCity == 5) {
                    // Branch 5 appends 11 names, positions 0 to 10 of an empty list.
                    citys.add("\u5927\u5382\u56de\u65cf\u81ea\u6cbb");
                    citys.add("\u5de6\u5404\u5e84");
                    citys.add("\u9999\u6cb3");
                    citys.add("\u5927\u57ce");
                    citys.add("\u6587\u5b89");
                    citys.add("\u4e09\u6cb3");
                    citys.add("\u56fa\u5b89");
                    citys.add("\u6c38\u6e05");
                    citys.add("\u5b89\u6b21");
                    citys.add("\u5e7f\u9633");
                    citys.add("\u9738\u5dde");
                } else if (iCity == 6) {
                    // Branch 6 appends 16 names.
                    citys.add("\u5b5f\u6751\u56de\u65cf\u81ea\u6cbb");
                    citys.add("\u5357\u76ae");
                    citys.add("\u5434\u6865");
                    citys.add("\u732e\u53bf");
                    citys.add("\u6d77\u5174");
                    citys.add("\u76d0\u5c71");
                    citys.add("\u8083\u5b81");
                    citys.add("\u6ca7\u53bf");
                    citys.add("\u9752\u53bf");
                    citys.add("\u4e1c\u5149");
                    citys.add("\u4efb\u4e18");
                    citys.add("\u9ec4\u9a85");
                    citys.add("\u6cb3\u95f4");
                    citys.add("\u8fd0\u6cb3");
                    citys.add("\u65b0\u534e");
                    citys.add("\u6cca\u5934");
                } else if (iCity == 7) {
                    // Branch 7 appends 11 names.
                    citys.add("\u666f\u53bf");
                    citys.add("\u961c\u57ce");
                    citys.add("\u9976\u9633");
                    citys.add("\u5b89\u5e73");
                    citys.add("\u6545\u57ce");
                    citys.add("\u67a3\u5f3a");
                    citys.add("\u6b66\u9091");
                    citys.add("\u6b66\u5f3a");
                    citys.add("\u6843\u57ce");
                    citys.add("\u5180\u5dde");
                    citys.add("\u6df1\u5dde");
                } else if (iCity == 8) {
                    // Branch 8 appends 19 names.
                    citys.add("\u4e34\u897f");
                    citys.add("\u5e73\u4e61");
                    citys.add("\u5a01\u53bf");
                    citys.add("\u6e05\u6cb3");
                    citys.add("\u5de8\u9e7f");
                    citys.add("\u65b0\u6cb3");
                    citys.add("\u5e7f\u5b97");
                    citys.add("\u4efb\u53bf");
                    citys.add("\u5357\u548c");
                    citys.add("\u5b81\u664b");
                    citys.add("\u5185\u4e18");
                    citys.add("\u67cf\u4e61");
                    citys.add("\u9686\u5c27");
                    citys.add("\u6c99\u6cb3");
                    citys.add("\u90a2\u53f0");
                    citys.add("\u4e34\u57ce");
                    citys.add("\u6865\u4e1c");
                    citys.add("\u6865\u897f");
                    citys.add("\u5357\u5bab");
                } else if (iCity == 9) {
                    // Branch 9 appends 19 names, the same count as branch 8.
                    citys.add("\u66f2\u5468");
                    citys.add("\u5e7f\u5e73");
                    citys.add("\u9986\u9676");
                    citys.add("\u9b4f\u53bf");
                    citys.add("\u6c38\u5e74");
                    citys.add("\u90b1\u53bf");
                    citys.add("\u9e21\u6cfd");
                    citys.add("\u6d89\u53bf");
                    citys.add("\u78c1\u53bf");
                    citys.add("\u80a5\u4e61");
                    citys.add("\u4e34\u6f33");
                    citys.add("\u6210\u5b89");
                    citys.add("\u5927\u540d");
                    citys.add("\u5cf0\u5cf0\u77ff");
                    citys.add("\u6b66\u5b89");
                    citys.add("\u90af\u90f8");
                    citys.add("\u4e1b\u53f0");
                    citys.add("\u90af\u53f0");
                    citys.add("\u590d\u5174");
                } else if (iCity == 10) {
                    // Branch 10, the last one here, appends 7 names; it answers the final
                    // position, 10, of CreateCity2's list for index 2.
                    citys.add("\u9752\u9f99");
                    citys.add("\u660c\u9ece");
                    citys.add("\u5362\u9f99");
                    citys.add("\u629a\u5b81");
                    citys.add("\u6d77\u6e2f");
                    citys.add("\u5c71\u6d77\u5173");
                    citys.add("\u5317\u6234\u6cb3");
                }
                // Exits after whichever branch ran, or after none; without it control would fall
                // into case 3's chain and, for iCity 0 to 10, add a second block.
                break;
            }
            // Case 3 mirrors case 2's shape with 11 branches, iCity 0 to 10, one per name in
            // CreateCity2's index 3 list.
            case 3:// 山西
            {
                if (iCity == 0) {
                    // Branch 0 appends 10 names.
                    citys.add("\u5a04\u70e6");
                    citys.add("\u53e4\u4ea4");
                    citys.add("\u6e05\u5f90");
                    citys.add("\u9633\u66f2");
                    citys.add("\u5c16\u8349\u576a");
                    citys.add("\u4e07\u67cf\u6797");
                    citys.add("\u664b\u6e90");
                    citys.add("\u674f\u82b1\u5cad");
                    citys.add("\u5c0f\u5e97");
                    citys.add("\u8fce\u6cfd");
                } else if (iCity == 1) {
                    // Branch 1 appends 14 names.
                    citys.add("\u53f3\u7389");
                    citys.add("\u57ce\u533a");
                    citys.add("\u5927\u540c");
                    citys.add("\u5e73\u9c81");
                    citys.add("\u5e94\u53bf");
                    citys.add("\u7075\u4e18");
                    citys.add("\u6d51\u6e90");
                    citys.add("\u5de6\u4e91");
                    citys.add("\u9633\u9ad8");
                    citys.add("\u5929\u9547");
                    citys.add("\u5e7f\u7075");
                    citys.add("\u77ff\u533a");
                    citys.add("\u5357\u90ca");
                    citys.add("\u65b0\u8363");
                } else if (iCity == 2) {
                    // Branch 2 appends 5 names, the smallest block under province 3.
                    citys.add("\u5e73\u5b9a");
                    citys.add("\u76c2\u53bf");
                    citys.add("\u57ce\u533a");
                    citys.add("\u77ff\u533a");
                    citys.add("\u90ca\u533a");
                } else if (iCity == 3) {
                    // Branch 3 appends 13 names.
                    citys.add("\u6c81\u6e90");
                    citys.add("\u957f\u5b50");
                    citys.add("\u6b66\u4e61");
                    citys.add("\u6c81\u53bf");
                    citys.add("\u5e73\u987a");
                    citys.add("\u9ece\u57ce");
                    citys.add("\u58f6\u5173");
                    citys.add("\u957f\u6cbb");
                    citys.add("\u8944\u57a3");
                    citys.add("\u5c6f\u7559");
                    citys.add("\u57ce\u533a");
                    citys.add("\u90ca\u533a");
                    citys.add("\u6f5e\u57ce");
                } else if (iCity == 4) {
                    // Branch 4 appends 6 names.
                    citys.add("\u6c81\u6c34");
                    citys.add("\u9633\u57ce");
                    citys.add("\u9675\u5ddd");
                    citys.add("\u57ce\u533a");
                    citys.add("\u9ad8\u5e73");
                    citys.add("\u6cfd\u5dde");
                } else if (iCity == 5) {
                    // Branch 5 appends 17 names, the largest block under province 3; an empty list
                    // ends at size 17.
                    citys.add("\u84b2\u53bf");
                    citys.add("\u4e61\u5b81");
                    citys.add("\u6c38\u548c");
                    citys.add("\u96b0\u53bf");
                    citys.add("\u6c7e\u897f");
                    citys.add("\u6d6e\u5c71");
                    citys.add("\u5409\u5177");
                    citys.add("\u5927\u5b81");
                    citys.add("\u6d2a\u6d1e");
                    citys.add("\u53e4\u53bf");
                    citys.add("\u5b89\u6cfd");
                    citys.add("\u66f2\u6c83");
                    citys.add("\u7ffc\u57ce");
                    citys.add("\u8944\u6c7e");
                    citys.add("\u5c27\u90fd");
                    citys.add("\u4faf\u9a6c");
                    citys.add("\u970d\u5dde");
                } else if (iCity == 6) {
                    // Branch 6 appends 13 names.
                    citys.add("\u57a3\u66f2");
                    citys.add("\u590f\u53bf");
                    citys.add("\u7edb\u53bf");
                    citys.add("\u5e73\u9646");
                    citys.add("\u65b0\u7edb");
                    citys.add("\u7a37\u5c71");
                    citys.add("\u95fb\u559c");
                    citys.add("\u82ae\u57ce");
                    citys.add("\u4e34\u7317");
                    citys.add("\u4e07\u8363");
                    citys.add("\u76d0\u6e56");
                    citys.add("\u6c38\u6d4e");
                    citys.add("\u6cb3\u6d25");
                } else if (iCity == 7) {
                    // Branch 7 appends 14 names.
                    citys.add("\u4fdd\u5fb7");
                    citys.add("\u504f\u5173");
                    citys.add("\u4e94\u5be8");
                    citys.add("\u5ca2\u5c9a");
                    citys.add("\u6cb3\u66f2");
                    citys.add("\u5b81\u6b66");
                    citys.add("\u9759\u4e50");
                    citys.add("\u795e\u6c60");
                    citys.add("\u4e94\u53f0");
                    citys.add("\u4ee3\u53bf");
                    citys.add("\u7e41\u5cd9");
                    citys.add("\u5ffb\u5e9c");
                    citys.add("\u539f\u5e73");
                    citys.add("\u5b9a\u8944");
                } else if (iCity == 8) {
                    // Branch 8 appends 6 names.
                    citys.add("\u6714\u57ce");
                    citys.add("\u5e73\u9c81");
                    citys.add("\u5c71\u9634");
                    citys.add("\u5e94\u53bf");
                    citys.add("\u6000\u4ec1");
                    citys.add("\u53f3\u7389");
                } else if (iCity == 9) {
                    // Branch 9 appends 13 names.
                    citys.add("\u79bb\u77f3");
                    citys.add("\u6587\u6c34");
                    citys.add("\u4ea4\u57ce");
                    citys.add("\u5174\u53bf");
                    citys.add("\u4e34\u53bf");
                    citys.add("\u67f3\u6797");
                    citys.add("\u77f3\u697c");
                    citys.add("\u5c9a\u53bf");
                    citys.add("\u65b9\u5c71");
                    citys.add("\u4e2d\u9633");
                    citys.add("\u4ea4\u53e3");
                    citys.add("\u5b5d\u4e49");
                    citys.add("\u6c7e\u9633");
                } else if (iCity == 10) {
                    // Branch 10 appends 11 names and closes the chain; iCity 11 or above gets
                    // nothing under this province.
                    citys.add("\u6986\u6b21");
                    citys.add("\u6986\u793e");
                    citys.add("\u5de6\u6743");
                    citys.add("\u548c\u987a");
                    citys.add("\u6614\u9633");
                    citys.add("\u5bff\u9633");
                    citys.add("\u592a\u8c37");
                    citys.add("\u7941\u53bf");
                    citys.add("\u5e73\u9065");
                    citys.add("\u7075\u77f3");
                    citys.add("\u4ecb\u4f11");
                }
                // Without this break, control would drop into case 4's chain, which reaches up to
                // iCity 11.
                break;
            }
            // Case 4 has 12 branches, iCity 0 to 11, matching the 12 names CreateCity2 gives index
            // 4.
            case 4:// 内蒙古
            {
                if (iCity == 0) {
                    // Branch 0 appends 9 names.
                    citys.add("\u548c\u6797\u683c\u5c14");
                    citys.add("\u6e05\u6c34\u6cb3");
                    citys.add("\u571f\u9ed8\u7279\u5de6\u65d7");
                    citys.add("\u8d5b\u7f55");
                    citys.add("\u6258\u514b\u6258");
                    citys.add("\u6b66\u5ddd");
                    citys.add("\u56de\u6c11");
                    citys.add("\u65b0\u57ce");
                    citys.add("\u7389\u6cc9");
                } else if (iCity == 1) {
                    // Branch 1 appends three names, so an empty list ends with size 3.
                    citys.add("\u6d77\u52c3\u6e7e");
                    citys.add("\u6d77\u5357");
                    citys.add("\u4e4c\u8fbe");
                } else if (iCity == 2) {
                    // Branch 2 appends 12 names.
                    citys.add("\u7fc1\u725b\u7279\u65d7");
                    citys.add("\u5580\u5587\u6c81\u65d7");
                    citys.add("\u6556\u6c49\u65d7");
                    citys.add("\u5df4\u6797\u5de6\u65d7");
                    citys.add("\u5df4\u6797\u53f3\u65d7");
                    citys.add("\u514b\u4ec0\u514b\u817e\u65d7");
                    citys.add("\u5b81\u57ce");
                    citys.add("\u6797\u897f");
                    citys.add("\u963f\u9c81\u79d1\u5c14\u6c81\u65d7");
                    citys.add("\u7ea2\u5c71");
                    citys.add("\u5143\u5b9d\u5c71");
                    citys.add("\u677e\u5c71");
                } else if (iCity == 3) {
                    // Branch 3 appends 11 names.
                    citys.add("\u8fbe\u8302\u65d7");
                    citys.add("\u8fbe\u5c14\u7f55\u8302\u660e\u5b89\u8054\u5408\u65d7");
                    citys.add("\u56fa\u9633");
                    citys.add("\u571f\u9ed8\u7279\u53f3\u65d7");
                    citys.add("\u571f\u53f3\u65d7");
                    citys.add("\u77f3\u62d0");
                    citys.add("\u767d\u4e91\u77ff");
                    citys.add("\u4e5d\u539f");
                    citys.add("\u6606\u90fd\u4ed1");
                    citys.add("\u4e1c\u6cb3");
                    citys.add("\u9752\u5c71");
                } else if (iCity == 4) {
                    // Branch 4 appends 7 names.
                    citys.add("\u4e34\u6cb3");
                    citys.add("\u4e94\u539f");
                    citys.add("\u78f4\u53e3");
                    citys.add("\u676d\u9526\u540e\u65d7");
                    citys.add("\u4e4c\u62c9\u7279\u524d\u65d7");
                    citys.add("\u4e4c\u62c9\u7279\u4e2d\u65d7");
                    citys.add("\u4e4c\u62c9\u7279\u540e\u65d7");
                } else if (iCity == 5) {
                    // Branch 5 appends 8 names.
                    citys.add("\u79d1\u5c14\u6c81");
                    citys.add("\u970d\u6797\u90ed\u52d2");
                    citys.add("\u79d1\u5c14\u6c81\u5de6\u7ffc\u4e2d\u65d7");
                    citys.add("\u79d1\u5c14\u6c81\u5de6\u7ffc\u540e\u65d7");
                    citys.add("\u5f00\u9c81");
                    citys.add("\u5e93\u4f26\u65d7");
                    citys.add("\u5948\u66fc\u65d7");
                    citys.add("\u624e\u9c81\u7279\u65d7");
                } else if (iCity == 6) {
                    // Branch 6 appends 8 names.
                    citys.add("\u4e1c\u80dc");
                    citys.add("\u8fbe\u62c9\u7279\u65d7");
                    citys.add("\u51c6\u683c\u5c14\u65d7");
                    citys.add("\u9102\u6258\u514b\u524d\u65d7");
                    citys.add("\u9102\u6258\u514b\u65d7");
                    citys.add("\u676d\u9526\u65d7");
                    citys.add("\u4e4c\u5ba1\u65d7");
                    citys.add("\u4f0a\u91d1\u970d\u6d1b\u65d7");
                } else if (iCity == 7) {
                    // Branch 7 appends 14 names, the largest block under province 4.
                    citys.add("\u6d77\u62c9\u5c14");
                    citys.add("\u624e\u8d49\u8bfa\u5c14");
                    citys.add("\u963f\u8363\u65d7");
                    citys.add("\u83ab\u529b\u8fbe\u74e6\u8fbe\u65a1\u5c14\u65cf\u81ea\u6cbb\u65d7");
                    citys.add("\u9102\u4f26\u6625\u81ea\u6cbb\u65d7");
                    citys.add("\u9102\u6e29\u514b\u65cf\u81ea\u6cbb\u65d7");
                    citys.add("\u9648\u5df4\u5c14\u864e\u65d7");
                    citys.add("\u65b0\u5df4\u5c14\u864e\u5de6\u65d7");
                    citys.add("\u65b0\u5df4\u5c14\u864e\u53f3\u65d7");
                    citys.add("\u6ee1\u6d32\u91cc");
                    citys.add("\u7259\u514b\u77f3");
                    citys.add("\u624e\u5170\u5c6f");
                    citys.add("\u989d\u5c14\u53e4\u7eb3");
                    citys.add("\u6839\u6cb3");
                } else if (iCity == 8) {
                    // Branch 8 appends 9 names.
                    citys.add("\u96c6\u5b81");
                    citys.add("\u5353\u8d44");
                    citys.add("\u5316\u5fb7");
                    citys.add("\u5546\u90fd");
                    citys.add("\u5174\u548c");
                    citys.add("\u51c9\u57ce");
                    citys.add("\u5bdf\u54c8\u5c14");
                    citys.add("\u56db\u5b50\u738b\u65d7");
                    citys.add("\u4e30\u9547");
                } else if (iCity == 9) {
                    // Branch 9 appends 6 names.
                    citys.add("\u4e4c\u5170\u6d69\u7279");
                    citys.add("\u963f\u5c14\u5c71");
                    citys.add("\u79d1\u5c14\u6c81\u53f3\u7ffc\u524d\u65d7");
                    citys.add("\u79d1\u5c14\u6c81\u53f3\u7ffc\u4e2d\u65d7");
                    citys.add("\u624e\u8d49\u7279");
                    citys.add("\u7a81\u6cc9");
                } else if (iCity == 10) {
                    // Branch 10 appends 12 names.
                    citys.add("\u4e8c\u8fde\u6d69\u7279");
                    citys.add("\u9521\u6797\u6d69\u7279");
                    citys.add("\u963f\u5df4\u560e\u65d7");
                    citys.add("\u82cf\u5c3c\u7279\u5de6\u65d7");
                    citys.add("\u82cf\u5c3c\u7279\u53f3\u65d7");
                    citys.add("\u4e1c\u4e4c\u73e0\u7a46\u6c81\u65d7");
                    citys.add("\u897f\u4e4c\u73e0\u7a46\u6c81\u65d7");
                    citys.add("\u592a\u4ec6\u5bfa\u65d7");
                    citys.add("\u9576\u9ec4\u65d7");
                    citys.add("\u6b63\u9576\u767d\u65d7");
                    citys.add("\u6b63\u84dd\u65d7");
                    citys.add("\u591a\u4f26");
                } else if (iCity == 11) {
                    // Branch 11 appends three names and is the last; it answers position 11, the
                    // final one of CreateCity2's index 4 list.
                    citys.add("\u963f\u62c9\u5584\u5de6\u65d7");
                    citys.add("\u963f\u62c9\u5584\u53f3\u65d7");
                    citys.add("\u989d\u6d4e\u7eb3\u65d7");
                }
                // Ends case 4; falling through would run case 5's chain and add a block for most
                // iCity values from 0 to 13.
                break;
            }
            // Case 5 has branches for iCity 0 to 11 and 13 only. CreateCity2 lists 20 names for
            // index 5, so positions 12 and 14 to 19 reach no branch and return the list unchanged.
            case 5:// 辽宁
            {
                if (iCity == 0) {
                    // Branch 0 appends 8 names.
                    citys.add("\u4e1c\u9675");
                    citys.add("\u8fbd\u4e2d");
                    citys.add("\u65b0\u6c11");
                    citys.add("\u4e8e\u6d2a");
                    citys.add("\u82cf\u5bb6\u5c6f");
                    citys.add("\u5eb7\u5e73");
                    citys.add("\u6cd5\u5e93");
                    citys.add("\u65b0\u57ce\u5b50");
                } else if (iCity == 1) {
                    // Branch 1 appends 7 names.
                    citys.add("\u65c5\u987a\u53e3");
                    citys.add("\u91d1\u5dde");
                    citys.add("\u4e2d\u5c71");
                    citys.add("\u7518\u4e95\u5b50");
                    citys.add("\u5e84\u6cb3");
                    citys.add("\u74e6\u623f\u5e97");
                    citys.add("\u666e\u5170\u5e97");
                } else if (iCity == 2) {
                    // Branch 2 appends 7 names.
                    citys.add("\u817e\u9ccc");
                    citys.add("\u5cab\u5ca9");
                    citys.add("\u5cab\u5ca9\u6ee1\u65cf\u81ea\u6cbb");
                    citys.add("\u53f0\u5b89");
                    citys.add("\u7acb\u5c71");
                    citys.add("\u5343\u5c71");
                    citys.add("\u6d77\u57ce");
                } else if (iCity == 3) {
                    // Branch 3 appends 5 names.
                    citys.add("\u671b\u82b1");
                    citys.add("\u5357\u6742\u6728");
                    citys.add("\u6e05\u539f\u6ee1\u65cf\u81ea\u6cbb");
                    citys.add("\u65b0\u5bbe\u6ee1\u65cf\u81ea\u6cbb");
                    citys.add("\u629a\u987a");
                } else if (iCity == 4) {
                    // Branch 4 appends 6 names.
                    citys.add("\u5e73\u5c71");
                    citys.add("\u660e\u5c71");
                    citys.add("\u6eaa\u6e56");
                    citys.add("\u6853\u4ec1\u6ee1\u65cf\u81ea\u6cbb");
                    citys.add("\u672c\u6eaa\u6ee1\u65cf\u81ea\u6cbb");
                    citys.add("\u5357\u82ac");
                } else if (iCity == 5) {
                    // Branch 5 appends 4 names.
                    citys.add("\u65b0\u4e49\u5dde");
                    citys.add("\u5bbd\u7538\u6ee1\u65cf\u81ea\u6cbb");
                    citys.add("\u51e4\u57ce");
                    citys.add("\u4e1c\u6e2f");
                } else if (iCity == 6) {
                    // Branch 6 appends 8 names.
                    citys.add("\u5317\u5b81");
                    citys.add("\u6c9f\u5e2e\u5b50");
                    citys.add("\u9ed1\u5c71");
                    citys.add("\u51cc\u6d77");
                    citys.add("\u4e49\u53bf");
                    citys.add("\u53e4\u5854");
                    citys.add("\u51cc\u6cb3");
                    citys.add("\u592a\u548c");
                } else if (iCity == 7) {
                    // Branch 7 appends 4 names.
                    citys.add("\u9c85\u9c7c\u5708");
                    citys.add("\u8001\u8fb9");
                    citys.add("\u76d6\u5dde");
                    citys.add("\u5927\u77f3\u6865");
                } else if (iCity == 8) {
                    // Branch 8 appends 4 names.
                    citys.add("\u961c\u65b0\u8499\u53e4\u81ea\u6cbb");
                    citys.add("\u5f70\u6b66");
                    citys.add("\u65b0\u90b1");
                    citys.add("\u6e05\u6cb3\u95e8");
                } else if (iCity == 9) {
                    // Branch 9 appends 5 names.
                    citys.add("\u5f13\u957f\u5cad");
                    citys.add("\u9996\u5c71");
                    citys.add("\u706f\u5854");
                    citys.add("\u8fbd\u9633");
                    citys.add("\u5b8f\u4f1f");
                } else if (iCity == 10) {
                    // Branch 10 appends 8 names.
                    citys.add("\u5580\u5de6");
                    citys.add("\u671d\u9633");
                    citys.add("\u5efa\u5e73");
                    citys.add("\u51cc\u6e90");
                    citys.add("\u5317\u7968");
                    citys.add("\u5927\u6d3c");
                    citys.add("\u76d8\u5c71");
                    citys.add("\u53cc\u53f0\u5b50");
                } else if (iCity == 11) {
                    // Branch 11 appends 6 names; the chain then tests 13 directly, so iCity 12
                    // skips every branch.
                    citys.add("\u6e05\u6cb3");
                    citys.add("\u94c1\u5cad");
                    citys.add("\u8c03\u5175\u5c71");
                    citys.add("\u660c\u56fe");
                    citys.add("\u897f\u4e30");
                    citys.add("\u5f00\u539f");
                } else if (iCity == 13) {
                    // Branch 13 appends 6 names and is the only branch above 11 in this province.
                    citys.add("\u5357\u7968");
                    citys.add("\u8fde\u5c71");
                    citys.add("\u9f99\u6e2f");
                    citys.add("\u5efa\u660c");
                    citys.add("\u7ee5\u4e2d");
                    citys.add("\u5174\u57ce");
                }
                // Without this break, control would enter case 6's chain and could add another
                // block for iCity 0 to 8.
                break;
            }
            // Case 6 has branches for iCity 0 to 8; CreateCity2 lists 11 names for index 6, so
            // positions 9 and 10 add nothing here.
            case 6:// 吉林
            {
                if (iCity == 0) {
                    // Branch 0 appends 10 names.
                    citys.add("\u519c\u5b89");
                    citys.add("\u4e5d\u53f0");
                    citys.add("\u6986\u6811");
                    citys.add("\u5fb7\u60e0");
                    citys.add("\u5357\u5173");
                    citys.add("\u7eff\u56ed");
                    citys.add("\u53cc\u9633");
                    citys.add("\u671d\u9633");
                    citys.add("\u5bbd\u57ce");
                    citys.add("\u4e8c\u9053");
                } else if (iCity == 1) {
                    // Branch 1 appends 9 names.
                    citys.add("\u86df\u6cb3");
                    citys.add("\u78d0\u77f3");
                    citys.add("\u6c38\u5409");
                    citys.add("\u4e30\u6ee1");
                    citys.add("\u8212\u5170");
                    citys.add("\u6866\u7538");
                    citys.add("\u8239\u8425");
                    citys.add("\u660c\u9091");
                    citys.add("\u9f99\u6f6d");
                } else if (iCity == 2) {
                    // Branch 2 appends 6 names.
                    citys.add("\u53cc\u8fbd");
                    citys.add("\u68a8\u6811");
                    citys.add("\u4f0a\u901a\u6ee1\u65cf\u81ea\u6cbb");
                    citys.add("\u94c1\u897f");
                    citys.add("\u94c1\u4e1c");
                    citys.add("\u516c\u4e3b\u5cad");
                } else if (iCity == 3) {
                    // Branch 3 appends 4 names, the smallest block under province 6.
                    citys.add("\u4e1c\u4e30");
                    citys.add("\u9f99\u5c71");
                    citys.add("\u897f\u5b89");
                    citys.add("\u4e1c\u8fbd");
                } else if (iCity == 4) {
                    // Branch 4 appends 7 names.
                    citys.add("\u67f3\u6cb3");
                    citys.add("\u96c6\u5b89");
                    citys.add("\u901a\u5316");
                    citys.add("\u8f89\u5357");
                    citys.add("\u4e1c\u660c");
                    citys.add("\u4e8c\u9053\u6c5f");
                    citys.add("\u6885\u6cb3\u53e3");
                } else if (iCity == 5) {
                    // Branch 5 appends 10 names.
                    citys.add("\u957f\u5c71\u671d\u9c9c\u65cf\u81ea\u6cbb");
                    citys.add("\u9732\u6c34\u6cb3");
                    citys.add("\u767d\u6cb3");
                    citys.add("\u6c5f\u6e90");
                    citys.add("\u629a\u677e");
                    citys.add("\u677e\u6c5f\u6cb3");
                    citys.add("\u6cc9\u9633");
                    citys.add("\u516b\u9053\u6c5f");
                    citys.add("\u4e34\u6c5f");
                    citys.add("\u9756\u5b87");
                } else if (iCity == 6) {
                    // Branch 6 appends 5 names.
                    citys.add("\u9547\u8d49");
                    citys.add("\u901a\u6986");
                    citys.add("\u6d2e\u5317");
                    citys.add("\u5927\u5b89");
                    citys.add("\u6d2e\u5357");
                } else if (iCity == 7) {
                    // Branch 7 appends 5 names.
                    citys.add("\u5b81\u6c5f");
                    citys.add("\u4e7e\u5b89");
                    citys.add("\u957f\u5cad");
                    citys.add("\u6276\u4f59");
                    citys.add("\u524d\u90ed\u5c14\u7f57\u65af");
                } else if (iCity == 8) {
                    // Branch 8 appends 9 names and ends the chain.
                    citys.add("\u5ef6\u5409");
                    citys.add("\u56fe\u95e8");
                    citys.add("\u6566\u5316");
                    citys.add("\u9f99\u4e95");
                    citys.add("\u73f2\u6625");
                    citys.add("\u548c\u9f99");
                    citys.add("\u5b89\u56fe");
                    citys.add("\u6c6a\u6e05");
                    citys.add("\u4e8c\u9053\u767d\u6cb3");
                }
                // Ends case 6; a fall-through would run case 7's chain.
                break;
            }
            // Case 7 branches on iCity 0 to 3, 5 to 9 and 12. Of the 13 positions CreateCity2
            // gives index 7, values 4, 10 and 11 match nothing and leave the list as passed.
            case 7:// 黑龙江
            {
                if (iCity == 0) {
                    // Branch 0 appends 19 names, the largest block under province 7; an empty list
                    // ends at size 19.
                    citys.add("\u5ef6\u5bff");
                    citys.add("\u5df4\u5f66");
                    citys.add("\u6728\u5170");
                    citys.add("\u901a\u6cb3");
                    citys.add("\u4f9d\u5170");
                    citys.add("\u65b9\u6b63");
                    citys.add("\u5bbe\u53bf");
                    citys.add("\u4e94\u5e38");
                    citys.add("\u963f\u57ce");
                    citys.add("\u547c\u5170");
                    citys.add("\u5e73\u623f");
                    citys.add("\u53cc\u57ce");
                    citys.add("\u5c1a\u5fd7");
                    citys.add("\u592a\u5e73");
                    citys.add("\u9999\u574a");
                    citys.add("\u52a8\u529b");
                    citys.add("\u9053\u91cc");
                    citys.add("\u5357\u5c97");
                    citys.add("\u9053\u5916");
                } else if (iCity == 1) {
                    // Branch 1 appends 16 names.
                    citys.add("\u62dc\u6cc9");
                    citys.add("\u5bcc\u88d5");
                    citys.add("\u514b\u5c71");
                    citys.add("\u514b\u4e1c");
                    citys.add("\u4f9d\u5b89");
                    citys.add("\u6cf0\u6765");
                    citys.add("\u7518\u5357");
                    citys.add("\u6885\u91cc\u65af\u8fbe\u65a1\u5c14\u65cf");
                    citys.add("\u8bb7\u6cb3");
                    citys.add("\u9f99\u6c5f");
                    citys.add("\u6602\u6602\u6eaa");
                    citys.add("\u5bcc\u62c9\u5c14\u57fa");
                    citys.add("\u78be\u5b50\u5c71");
                    citys.add("\u9f99\u6c99");
                    citys.add("\u5efa\u534e");
                    citys.add("\u94c1\u5cf0");
                } else if (iCity == 2) {
                    // Branch 2 appends 10 names.
                    citys.add("\u6797\u53e3");
                    citys.add("\u6d77\u6797");
                    citys.add("\u5b81\u5b89");
                    citys.add("\u4e1c\u5b81");
                    citys.add("\u897f\u5b89");
                    citys.add("\u7a46\u68f1");
                    citys.add("\u7ee5\u82ac\u6cb3");
                    citys.add("\u7231\u6c11");
                    citys.add("\u4e1c\u5b89");
                    citys.add("\u9633\u660e");
                } else if (iCity == 3) {
                    // Branch 3 appends 11 names; the next test is for 5, so iCity 4 passes through
                    // every branch.
                    citys.add("\u6c64\u539f");
                    citys.add("\u629a\u8fdc");
                    citys.add("\u5bcc\u9526");
                    citys.add("\u6866\u5357");
                    citys.add("\u6866\u5ddd");
                    citys.add("\u4e1c\u98ce");
                    citys.add("\u90ca\u533a");
                    citys.add("\u540c\u6c5f");
                    citys.add("\u524d\u8fdb");
                    citys.add("\u6c38\u7ea2");
                    citys.add("\u5411\u9633");
                } else if (iCity == 5) {
                    // Branch 5 appends 17 names.
                    citys.add("\u94c1\u529b");
                    citys.add("\u5609\u836b");
                    citys.add("\u4e4c\u4f0a\u5cad");
                    citys.add("\u7ea2\u661f");
                    citys.add("\u4e0a\u7518\u5cad");
                    citys.add("\u4e4c\u9a6c\u6cb3");
                    citys.add("\u6c64\u65fa\u6cb3");
                    citys.add("\u5e26\u5cad");
                    citys.add("\u7f8e\u6eaa");
                    citys.add("\u91d1\u5c71\u5c6f");
                    citys.add("\u4e94\u8425");
                    citys.add("\u897f\u6797");
                    citys.add("\u7fe0\u5ce6");
                    citys.add("\u65b0\u9752");
                    citys.add("\u4f0a\u6625");
                    citys.add("\u5357\u5c94");
                    citys.add("\u53cb\u597d");
                } else if (iCity == 6) {
                    // Branch 6 appends 9 names.
                    citys.add("\u5bc6\u5c71");
                    citys.add("\u9e21\u4e1c");
                    citys.add("\u57ce\u5b50\u6cb3");
                    citys.add("\u68a8\u6811");
                    citys.add("\u9ebb\u5c71");
                    citys.add("\u864e\u6797");
                    citys.add("\u9e21\u51a0");
                    citys.add("\u6052\u5c71");
                    citys.add("\u6ef4\u9053");
                } else if (iCity == 7) {
                    // Branch 7 appends 8 names.
                    citys.add("\u841d\u5317");
                    citys.add("\u7ee5\u6ee8");
                    citys.add("\u5357\u5c71");
                    citys.add("\u4e1c\u5c71");
                    citys.add("\u5174\u5b89");
                    citys.add("\u5174\u5c71");
                    citys.add("\u5411\u9633");
                    citys.add("\u5de5\u519c");
                } else if (iCity == 8) {
                    // Branch 8 appends 8 names.
                    citys.add("\u5b9d\u6e05");
                    citys.add("\u9976\u6cb3");
                    citys.add("\u5b9d\u5c71");
                    citys.add("\u96c6\u8d24");
                    citys.add("\u53cb\u8c0a");
                    citys.add("\u5c16\u5c71");
                    citys.add("\u5cad\u4e1c");
                    citys.add("\u56db\u65b9\u53f0");
                } else if (iCity == 9) {
                    // Branch 9 appends 4 names; the chain next tests 12, so 10 and 11 add nothing.
                    citys.add("\u52c3\u5229");
                    citys.add("\u6843\u5c71");
                    citys.add("\u65b0\u5174");
                    citys.add("\u8304\u5b50\u6cb3");
                } else if (iCity == 12) {
                    // Branch 12 appends three names and answers the last position of CreateCity2's
                    // index 7 list.
                    citys.add("\u547c\u739b");
                    citys.add("\u5854\u6cb3");
                    citys.add("\u6f20\u6cb3");
                }
                // Without this break, control would enter case 8 and append its 18 names on top of
                // this branch's block.
                break;
            }
            // Case 8 appends 18 names without reading iCity, so every iCity value gives the same
            // list.
            case 8:// 上海
            {
                // These adds run unconditionally; on an empty list they fill positions 0 to 17.
                citys.add("\u9752\u6d66");
                citys.add("\u5d07\u660e");
                citys.add("\u5949\u8d24");
                citys.add("\u6d66\u4e1c\u65b0");
                citys.add("\u91d1\u5c71");
                citys.add("\u677e\u6c5f");
                citys.add("\u95f5\u884c");
                citys.add("\u5b9d\u5c71");
                citys.add("\u5609\u5b9a");
                citys.add("\u95f8\u5317");
                citys.add("\u8679\u53e3");
                citys.add("\u6768\u6d66");
                citys.add("\u957f\u5b81");
                citys.add("\u9759\u5b89");
                citys.add("\u666e\u9640");
                citys.add("\u9ec4\u6d66");
                citys.add("\u5362\u6e7e");
                citys.add("\u5f90\u6c47");
                // Ends case 8; falling through would run case 9's chain and add a second block for
                // most iCity values.
                break;
            }
            // Case 9 branches on iCity 0 to 10 and 12; of CreateCity2's 14 names for index 9,
            // positions 11 and 13 add nothing here.
            case 9:// 江苏
            {
                if (iCity == 0) {
                    // Branch 0 appends 15 names, the largest block under province 9.
                    citys.add("\u516d\u5408");
                    citys.add("\u6ea7\u6c34");
                    citys.add("\u9ad8\u6df3");
                    citys.add("\u96e8\u82b1\u53f0");
                    citys.add("\u6c5f\u5b81");
                    citys.add("\u6c5f\u6d66");
                    citys.add("\u6d66\u53e3");
                    citys.add("\u5927\u5382");
                    citys.add("\u6816\u971e");
                    citys.add("\u5efa\u90ba");
                    citys.add("\u9f13\u697c");
                    citys.add("\u4e0b\u5173");
                    citys.add("\u7384\u6b66");
                    citys.add("\u767d\u4e0b");
                    citys.add("\u79e6\u6dee");
                } else if (iCity == 1) {
                    // Branch 1 appends 6 names.
                    citys.add("\u4e39\u9633");
                    citys.add("\u53e5\u5bb9");
                    citys.add("\u4e39\u5f92");
                    citys.add("\u4eac\u53e3");
                    citys.add("\u6da6\u5dde");
                    citys.add("\u626c\u4e2d");
                } else if (iCity == 2) {
                    // Branch 2 appends 11 names.
                    citys.add("\u5e38\u719f");
                    citys.add("\u5f20\u5bb6\u6e2f");
                    citys.add("\u5434\u6c5f");
                    citys.add("\u6606\u5c71");
                    citys.add("\u592a\u4ed3");
                    citys.add("\u864e\u4e18");
                    citys.add("\u5434\u4e2d");
                    citys.add("\u76f8\u57ce");
                    citys.add("\u91d1\u95fe");
                    citys.add("\u5e73\u6c5f");
                    citys.add("\u6ca7\u6d6a");
                } else if (iCity == 3) {
                    // Branch 3 appends 8 names.
                    citys.add("\u5982\u4e1c");
                    citys.add("\u6d77\u5b89");
                    citys.add("\u542f\u4e1c");
                    citys.add("\u901a\u5dde");
                    citys.add("\u5982\u768b");
                    citys.add("\u5d07\u5ddd");
                    citys.add("\u6e2f\u95f8");
                    citys.add("\u6d77\u95e8");
                } else if (iCity == 4) {
                    // Branch 4 appends 7 names.
                    citys.add("\u5b9d\u5e94");
                    citys.add("\u4eea\u5f81");
                    citys.add("\u6c5f\u90fd");
                    citys.add("\u9ad8\u90ae");
                    citys.add("\u5e7f\u9675");
                    citys.add("\u90ca\u533a");
                    citys.add("\u9097\u6c5f");
                } else if (iCity == 5) {
                    // Branch 5 appends 9 names.
                    citys.add("\u6ee8\u6d77");
                    citys.add("\u54cd\u6c34");
                    citys.add("\u5efa\u6e56");
                    citys.add("\u76d0\u90fd");
                    citys.add("\u5c04\u9633");
                    citys.add("\u961c\u5b81");
                    citys.add("\u57ce\u533a");
                    citys.add("\u4e1c\u53f0");
                    citys.add("\u5927\u4e30");
                } else if (iCity == 6) {
                    // Branch 6 appends 11 names.
                    citys.add("\u7762\u5b81");
                    citys.add("\u6c9b\u53bf");
                    citys.add("\u4e30\u53bf");
                    citys.add("\u90b3\u5dde");
                    citys.add("\u65b0\u6c82");
                    citys.add("\u94dc\u5c71");
                    citys.add("\u4e5d\u91cc");
                    citys.add("\u8d3e\u6c6a");
                    citys.add("\u6cc9\u5c71");
                    citys.add("\u4e91\u9f99");
                    citys.add("\u9f13\u697c");
                } else if (iCity == 7) {
                    // Branch 7 appends 8 names.
                    citys.add("\u6d9f\u6c34");
                    citys.add("\u91d1\u6e56");
                    citys.add("\u76f1\u7719");
                    citys.add("\u6d2a\u6cfd");
                    citys.add("\u6e05\u6d66");
                    citys.add("\u695a\u5dde");
                    citys.add("\u6dee\u9634");
                    citys.add("\u6e05\u6cb3");
                } else if (iCity == 8) {
                    // Branch 8 appends 8 names.
                    citys.add("\u4e1c\u6d77");
                    citys.add("\u704c\u5357");
                    citys.add("\u6d77\u5dde");
                    citys.add("\u8d63\u6986");
                    citys.add("\u704c\u4e91");
                    citys.add("\u65b0\u6d66");
                    citys.add("\u8fde\u4e91");
                    citys.add("\u4e91\u53f0");
                } else if (iCity == 9) {
                    // Branch 9 appends 7 names.
                    citys.add("\u6ea7\u9633");
                    citys.add("\u90ca\u533a");
                    citys.add("\u6b66\u8fdb");
                    citys.add("\u91d1\u575b");
                    citys.add("\u949f\u697c");
                    citys.add("\u5929\u5b81");
                    citys.add("\u621a\u5885\u5830");
                } else if (iCity == 10) {
                    // Branch 10 appends 8 names; the chain then tests 12, so iCity 11 matches
                    // nothing.
                    citys.add("\u6c5f\u9634");
                    citys.add("\u5b9c\u5174");
                    citys.add("\u6ee8\u6e56");
                    citys.add("\u60e0\u5c71");
                    citys.add("\u9521\u5c71");
                    citys.add("\u5d07\u5b89");
                    citys.add("\u5357\u957f");
                    citys.add("\u5317\u5858");
                } else if (iCity == 12) {
                    // Branch 12 appends 6 names and is the last in this province.
                    citys.add("\u6cf0\u5174");
                    citys.add("\u59dc\u5830");
                    citys.add("\u5174\u5316");
                    citys.add("\u6d77\u9675");
                    citys.add("\u9ad8\u6e2f");
                    citys.add("\u9756\u6c5f");
                }
                // Without this break, case 10's chain would run too and could add another block.
                break;
            }
            // Case 10 branches on iCity 0 to 9 and 11; CreateCity2 lists 12 names for index 10, so
            // position 10 gets no third level here.
            case 10:// 浙江
            {
                if (iCity == 0) {
                    // Branch 0 appends 13 names, the largest block under province 10.
                    citys.add("\u6df3\u5b89");
                    citys.add("\u5bcc\u9633");
                    citys.add("\u5efa\u5fb7");
                    citys.add("\u6850\u5e90");
                    citys.add("\u4f59\u676d");
                    citys.add("\u8427\u5c71");
                    citys.add("\u4e34\u5b89");
                    citys.add("\u6c5f\u5e72");
                    citys.add("\u897f\u6e56");
                    citys.add("\u6ee8\u6c5f");
                    citys.add("\u62f1\u5885");
                    citys.add("\u4e0a\u57ce");
                    citys.add("\u4e0b\u57ce");
                } else if (iCity == 1) {
                    // Branch 1 appends 5 names.
                    citys.add("\u5b89\u5409");
                    citys.add("\u5357\u6d54");
                    citys.add("\u5fb7\u6e05");
                    citys.add("\u957f\u5174");
                    citys.add("\u5434\u5174");
                } else if (iCity == 2) {
                    // Branch 2 appends 7 names.
                    citys.add("\u5609\u5584");
                    citys.add("\u6d77\u76d0");
                    citys.add("\u5e73\u6e56");
                    citys.add("\u6d77\u5b81");
                    citys.add("\u6850\u4e61");
                    citys.add("\u79c0\u57ce");
                    citys.add("\u79c0\u6d32");
                } else if (iCity == 3) {
                    // Branch 3 appends 11 names.
                    citys.add("\u5b81\u6d77");
                    citys.add("\u8c61\u5c71");
                    citys.add("\u4f59\u59da");
                    citys.add("\u5949\u5316");
                    citys.add("\u911e\u53bf");
                    citys.add("\u5317\u4ed1");
                    citys.add("\u9547\u6d77");
                    citys.add("\u6148\u6eaa");
                    citys.add("\u6d77\u66d9");
                    citys.add("\u6c5f\u4e1c");
                    citys.add("\u6c5f\u5317");
                } else if (iCity == 4) {
                    // Branch 4 appends 6 names.
                    citys.add("\u65b0\u660c");
                    citys.add("\u4e0a\u865e");
                    citys.add("\u5d4a\u5dde");
                    citys.add("\u7ecd\u5174");
                    citys.add("\u8d8a\u57ce");
                    citys.add("\u8bf8\u66a8");
                } else if (iCity == 5) {
                    // Branch 5 appends 11 names.
                    citys.add("\u6d1e\u5934");
                    citys.add("\u82cd\u5357");
                    citys.add("\u6587\u6210");
                    citys.add("\u5e73\u9633");
                    citys.add("\u6cf0\u987a");
                    citys.add("\u745e\u5b89");
                    citys.add("\u4e50\u6e05");
                    citys.add("\u6c38\u5609");
                    citys.add("\u9e7f\u57ce");
                    citys.add("\u9f99\u6e7e");
                    citys.add("\u74ef\u6d77");
                } else if (iCity == 6) {
                    // Branch 6 appends 9 names.
                    citys.add("\u677e\u9633");
                    citys.add("\u5e86\u5143");
                    citys.add("\u666f\u5b81\u7572\u65cf\u81ea\u6cbb");
                    citys.add("\u9752\u7530");
                    citys.add("\u4e91\u548c");
                    citys.add("\u9042\u660c");
                    citys.add("\u83b2\u90fd");
                    citys.add("\u9f99\u6cc9");
                    citys.add("\u7f19\u4e91");
                } else if (iCity == 7) {
                    // Branch 7 appends 9 names.
                    citys.add("\u6b66\u4e49");
                    citys.add("\u6d66\u6c5f");
                    citys.add("\u78d0\u5b89");
                    citys.add("\u6c38\u5eb7");
                    citys.add("\u4e49\u4e4c");
                    citys.add("\u4e1c\u9633");
                    citys.add("\u5a7a\u57ce");
                    citys.add("\u91d1\u4e1c");
                    citys.add("\u5170\u6eaa");
                } else if (iCity == 8) {
                    // Branch 8 appends 6 names.
                    citys.add("\u5e38\u5c71");
                    citys.add("\u5f00\u5316");
                    citys.add("\u9f99\u6e38");
                    citys.add("\u67ef\u57ce");
                    citys.add("\u6c5f\u5c71");
                    citys.add("\u8862\u53bf");
                } else if (iCity == 9) {
                    // Branch 9 appends 9 names; the next test is for 11, so iCity 10 skips every
                    // branch.
                    citys.add("\u5929\u53f0");
                    citys.add("\u4ed9\u5c45");
                    citys.add("\u7389\u73af");
                    citys.add("\u4e34\u6d77");
                    citys.add("\u6e29\u5cad");
                    citys.add("\u4e09\u95e8");
                    citys.add("\u6912\u6c5f");
                    citys.add("\u9ec4\u5ca9");
                    citys.add("\u8def\u6865");
                } else if (iCity == 11) {
                    // Branch 11 appends 4 names and answers the last position of CreateCity2's
                    // index 10 list.
                    citys.add("\u5d4a\u6cd7");
                    citys.add("\u5b9a\u6d77");
                    citys.add("\u666e\u9640");
                    citys.add("\u5cb1\u5c71");
                }
                // Ends case 10; falling through would run case 11's 17-branch chain.
                break;
            }
            // Case 11 has 17 branches, iCity 0 to 16, the same count as CreateCity2's names for
            // index 11, so every position there selects a block.
            case 11:// 安徽
            {
                if (iCity == 0) {
                    // Branch 0 appends 7 names.
                    citys.add("\u80a5\u897f");
                    citys.add("\u90ca\u533a");
                    citys.add("\u957f\u4e30");
                    citys.add("\u80a5\u4e1c");
                    citys.add("\u4e2d\u5e02");
                    citys.add("\u4e1c\u5e02");
                    citys.add("\u897f\u5e02");
                } else if (iCity == 1) {
                    // Branch 1 appends 7 names.
                    citys.add("\u5357\u9675");
                    citys.add("\u9e20\u6c5f");
                    citys.add("\u829c\u6e56");
                    citys.add("\u7e41\u660c");
                    citys.add("\u955c\u6e56");
                    citys.add("\u9a6c\u5858");
                    citys.add("\u65b0\u829c");
                } else if (iCity == 2) {
                    // Branch 2 appends 7 names.
                    citys.add("\u56fa\u9547");
                    citys.add("\u90ca\u533a");
                    citys.add("\u6000\u8fdc");
                    citys.add("\u4e94\u6cb3");
                    citys.add("\u4e2d\u5e02");
                    citys.add("\u4e1c\u5e02");
                    citys.add("\u897f\u5e02");
                } else if (iCity == 3) {
                    // Branch 3 appends 8 names.
                    citys.add("\u5b9a\u8fdc");
                    citys.add("\u51e4\u9633");
                    citys.add("\u5929\u957f");
                    citys.add("\u6765\u5b89");
                    citys.add("\u5168\u6912");
                    citys.add("\u7405\u740a");
                    citys.add("\u5357\u8c2f");
                    citys.add("\u660e\u5149");
                } else if (iCity == 4) {
                    // Branch 4 appends 11 names.
                    citys.add("\u671b\u6c5f");
                    citys.add("\u5cb3\u897f");
                    citys.add("\u6f5c\u5c71");
                    citys.add("\u592a\u6e56");
                    citys.add("\u5bbf\u677e");
                    citys.add("\u6850\u57ce");
                    citys.add("\u6000\u5b81");
                    citys.add("\u679e\u9633");
                    citys.add("\u8fce\u6c5f");
                    citys.add("\u5927\u89c2");
                    citys.add("\u90ca\u533a");
                } else if (iCity == 5) {
                    // Branch 5 appends 7 names.
                    citys.add("\u970d\u5c71");
                    citys.add("\u970d\u90b1");
                    citys.add("\u8212\u57ce");
                    citys.add("\u91d1\u5be8");
                    citys.add("\u91d1\u5b89");
                    citys.add("\u88d5\u5b89");
                    citys.add("\u5bff\u53bf");
                } else if (iCity == 6) {
                    // Branch 6 appends 6 names.
                    citys.add("\u6b59\u53bf");
                    citys.add("\u4f11\u5b81");
                    citys.add("\u9edf\u53bf");
                    citys.add("\u5c6f\u6eaa");
                    citys.add("\u9ec4\u5c71");
                    citys.add("\u5fbd\u5dde");
                } else if (iCity == 7) {
                    // Branch 7 appends 6 names.
                    citys.add("\u5e7f\u5fb7");
                    citys.add("\u6cfe\u53bf");
                    citys.add("\u65cc\u5fb7");
                    citys.add("\u5ba3\u5dde");
                    citys.add("\u5b81\u56fd");
                    citys.add("\u90ce\u6eaa");
                } else if (iCity == 8) {
                    // Branch 8 appends 6 names.
                    citys.add("\u51e4\u53f0");
                    citys.add("\u8c22\u5bb6\u96c6");
                    citys.add("\u516b\u516c\u5c71");
                    citys.add("\u6f58\u96c6");
                    citys.add("\u7530\u5bb6\u5eb5");
                    citys.add("\u5927\u901a");
                } else if (iCity == 9) {
                    // Branch 9 appends 5 names.
                    citys.add("\u7075\u74a7");
                    citys.add("\u6cd7\u53bf");
                    citys.add("\u57c7\u6865");
                    citys.add("\u7800\u5c71");
                    citys.add("\u8427\u53bf");
                } else if (iCity == 10) {
                    // Branch 10 appends 5 names.
                    citys.add("\u5411\u5c71");
                    citys.add("\u5f53\u6d82");
                    citys.add("\u96e8\u5c71");
                    citys.add("\u91d1\u5bb6\u5e84");
                    citys.add("\u82b1\u5c71");
                } else if (iCity == 11) {
                    // Branch 11 appends 4 names.
                    citys.add("\u94dc\u9675");
                    citys.add("\u94dc\u5b98\u5c71");
                    citys.add("\u72ee\u5b50\u5c71");
                    citys.add("\u90ca\u533a");
                } else if (iCity == 12) {
                    // Branch 12 appends 4 names.
                    citys.add("\u6fc9\u6eaa");
                    citys.add("\u76f8\u5c71");
                    citys.add("\u675c\u96c6");
                    citys.add("\u70c8\u5c71");
                } else if (iCity == 13) {
                    // Branch 13 appends 12 names, the largest block under province 11.
                    citys.add("\u6da1\u9633");
                    citys.add("\u8499\u57ce");
                    citys.add("\u5229\u8f9b");
                    citys.add("\u988d\u4e0a");
                    citys.add("\u961c\u5357");
                    citys.add("\u8c2f\u57ce");
                    citys.add("\u754c\u9996");
                    citys.add("\u4e34\u6cc9");
                    citys.add("\u592a\u548c");
                    citys.add("\u988d\u5dde");
                    citys.add("\u988d\u4e1c");
                    citys.add("\u988d\u6cc9");
                } else if (iCity == 14) {
                    // Branch 14 appends 4 names.
                    citys.add("\u9752\u9633");
                    citys.add("\u8d35\u6c60");
                    citys.add("\u4e1c\u81f3");
                    citys.add("\u77f3\u53f0");
                } else if (iCity == 15) {
                    // Branch 15 appends 5 names.
                    citys.add("\u542b\u5c71");
                    citys.add("\u548c\u53bf");
                    citys.add("\u5c45\u5de2");
                    citys.add("\u5e90\u6c5f");
                    citys.add("\u65e0\u4e3a");
                } else if (iCity == 16) {
                    // Branch 16 appends 4 names and ends the chain; iCity 17 or above adds
                    // nothing.
                    citys.add("\u5229\u8f9b");
                    citys.add("\u8c2f\u57ce");
                    citys.add("\u6da1\u57ce");
                    citys.add("\u8499\u57ce");
                }
                // Without this break, control would enter case 12's chain and could add a block
                // for iCity 0 to 8.
                break;
            }
            // Case 12 has 9 branches, iCity 0 to 8, one per name in CreateCity2's list for index
            // 12.
            case 12:// 福建
            {
                if (iCity == 0) {
                    // Branch 0 appends 13 names, the largest block under province 12.
                    citys.add("\u5e73\u6f6d");
                    citys.add("\u7f57\u6e90");
                    citys.add("\u95fd\u6e05");
                    citys.add("\u6c38\u6cf0");
                    citys.add("\u957f\u4e50");
                    citys.add("\u95fd\u4faf");
                    citys.add("\u8fde\u6c5f");
                    citys.add("\u9a6c\u5c3e");
                    citys.add("\u664b\u5b89");
                    citys.add("\u798f\u6e05");
                    citys.add("\u9f13\u697c");
                    citys.add("\u53f0\u6c5f");
                    citys.add("\u4ed3\u5c71");
                } else if (iCity == 1) {
                    // Branch 1 appends 7 names.
                    citys.add("\u540c\u5b89");
                    citys.add("\u674f\u6797");
                    citys.add("\u6e56\u91cc");
                    citys.add("\u96c6\u7f8e");
                    citys.add("\u5f00\u5143");
                    citys.add("\u9f13\u6d6a\u5c7f");
                    citys.add("\u601d\u660e");
                } else if (iCity == 2) {
                    // Branch 2 appends 9 names.
                    citys.add("\u53e4\u7530");
                    citys.add("\u5468\u5b81");
                    citys.add("\u798f\u9f0e");
                    citys.add("\u971e\u6d66");
                    citys.add("\u67d8\u8363");
                    citys.add("\u5c4f\u5357");
                    citys.add("\u8549\u57ce");
                    citys.add("\u798f\u5b89");
                    citys.add("\u5bff\u5b81");
                } else if (iCity == 3) {
                    // Branch 3 appends 4 names.
                    citys.add("\u4ed9\u6e38");
                    citys.add("\u57ce\u53a2");
                    citys.add("\u6db5\u6c5f");
                    citys.add("\u8386\u7530");
                } else if (iCity == 4) {
                    // Branch 4 appends 12 names.
                    citys.add("\u6c38\u6625");
                    citys.add("\u5fb7\u5316");
                    citys.add("\u91d1\u95e8");
                    citys.add("\u5357\u5b89");
                    citys.add("\u60e0\u5b89");
                    citys.add("\u5b89\u6eaa");
                    citys.add("\u6cc9\u6e2f");
                    citys.add("\u77f3\u72ee");
                    citys.add("\u664b\u6c5f");
                    citys.add("\u9ca4\u57ce");
                    citys.add("\u4e30\u6cfd");
                    citys.add("\u6d1b\u6c5f");
                } else if (iCity == 5) {
                    // Branch 5 appends 11 names.
                    citys.add("\u5e73\u548c");
                    citys.add("\u534e\u5b89");
                    citys.add("\u957f\u6cf0");
                    citys.add("\u4e1c\u5c71");
                    citys.add("\u5357\u9756");
                    citys.add("\u4e91\u9704");
                    citys.add("\u6f33\u6d66");
                    citys.add("\u8bcf\u5b89");
                    citys.add("\u8297\u57ce");
                    citys.add("\u9f99\u6587");
                    citys.add("\u9f99\u6d77");
                } else if (iCity == 6) {
                    // Branch 6 appends 7 names.
                    citys.add("\u8fde\u57ce");
                    citys.add("\u6c38\u5b9a");
                    citys.add("\u4e0a\u676d");
                    citys.add("\u6b66\u5e73");
                    citys.add("\u65b0\u7f57");
                    citys.add("\u6f33\u5e73");
                    citys.add("\u957f\u6c40");
                } else if (iCity == 7) {
                    // Branch 7 appends 12 names.
                    citys.add("\u5c06\u4e50");
                    citys.add("\u6cf0\u5b81");
                    citys.add("\u5efa\u5b81");
                    citys.add("\u5927\u7530");
                    citys.add("\u5c24\u6eaa");
                    citys.add("\u6c99\u53bf");
                    citys.add("\u660e\u6eaa");
                    citys.add("\u6e05\u6d41");
                    citys.add("\u5b81\u5316");
                    citys.add("\u6885\u5217");
                    citys.add("\u4e09\u5143");
                    citys.add("\u6c38\u5b89");
                } else if (iCity == 8) {
                    // Branch 8 appends 10 names and closes the chain.
                    citys.add("\u653f\u548c");
                    citys.add("\u6d66\u57ce");
                    citys.add("\u5149\u6cfd");
                    citys.add("\u677e\u6eaa");
                    citys.add("\u5efa\u74ef");
                    citys.add("\u5efa\u9633");
                    citys.add("\u987a\u660c");
                    citys.add("\u5ef6\u5e73");
                    citys.add("\u90b5\u6b66");
                    citys.add("\u6b66\u5937\u5c71");
                }
                // Ends case 12; a fall-through would run case 13's chain.
                break;
            }
            // Case 13 has 11 branches, iCity 0 to 10, matching CreateCity2's 11 names for index
            // 13.
            case 13:// 江西
            {
                if (iCity == 0) {
                    // Branch 0 appends 9 names.
                    citys.add("\u65b0\u5efa");
                    citys.add("\u5b89\u4e49");
                    citys.add("\u8fdb\u8d24");
                    citys.add("\u6e7e\u91cc");
                    citys.add("\u90ca\u533a");
                    citys.add("\u5357\u660c");
                    citys.add("\u4e1c\u6e56");
                    citys.add("\u897f\u6e56");
                    citys.add("\u9752\u4e91\u8c31");
                } else if (iCity == 1) {
                    // Branch 1 appends 12 names.
                    citys.add("\u90fd\u660c");
                    citys.add("\u6e56\u53e3");
                    citys.add("\u5f6d\u6cfd");
                    citys.add("\u6c38\u4fee");
                    citys.add("\u5fb7\u5b89");
                    citys.add("\u661f\u5b50");
                    citys.add("\u4e5d\u6c5f");
                    citys.add("\u6b66\u5b81");
                    citys.add("\u4fee\u6c34");
                    citys.add("\u6d54\u9633");
                    citys.add("\u5e90\u5c71");
                    citys.add("\u745e\u660c");
                } else if (iCity == 2) {
                    // Branch 2 appends 12 names.
                    citys.add("\u6ce2\u9633");
                    citys.add("\u4e07\u5e74");
                    citys.add("\u5a7a\u6e90");
                    citys.add("\u6a2a\u5cf0");
                    citys.add("\u5f0b\u9633");
                    citys.add("\u4f59\u5e72");
                    citys.add("\u5e7f\u4e30");
                    citys.add("\u7389\u7530");
                    citys.add("\u94c5\u5c71");
                    citys.add("\u4fe1\u5dde");
                    citys.add("\u5fb7\u5174");
                    citys.add("\u4e0a\u9976");
                } else if (iCity == 3) {
                    // Branch 3 appends 11 names.
                    citys.add("\u4e1c\u4e61");
                    citys.add("\u5382\u660c");
                    citys.add("\u5b9c\u9ec4");
                    citys.add("\u91d1\u6eaa");
                    citys.add("\u8d44\u6eaa");
                    citys.add("\u5357\u4e30");
                    citys.add("\u5d07\u4ec1");
                    citys.add("\u4e50\u5b89");
                    citys.add("\u4e34\u5ddd");
                    citys.add("\u5357\u57ce");
                    citys.add("\u9ece\u5ddd");
                } else if (iCity == 4) {
                    // Branch 4 appends 10 names.
                    citys.add("\u94dc\u9f13");
                    citys.add("\u4e0a\u9ad8");
                    citys.add("\u5b9c\u4e30");
                    citys.add("\u9756\u5b89");
                    citys.add("\u9ad8\u5b89");
                    citys.add("\u5949\u65b0");
                    citys.add("\u4e07\u8f7d");
                    citys.add("\u8881\u5dde");
                    citys.add("\u4e30\u57ce");
                    citys.add("\u6a1f\u6811");
                } else if (iCity == 5) {
                    // Branch 5 appends 13 names.
                    citys.add("\u6c38\u65b0");
                    citys.add("\u9042\u5ddd");
                    citys.add("\u4e07\u5b89");
                    citys.add("\u5b89\u798f");
                    citys.add("\u65b0\u5e72");
                    citys.add("\u6c38\u4e30");
                    citys.add("\u6cf0\u548c");
                    citys.add("\u5409\u5b89");
                    citys.add("\u5409\u6c34");
                    citys.add("\u5ce1\u6c5f");
                    citys.add("\u5409\u5dde");
                    citys.add("\u9752\u539f");
                    citys.add("\u4e95\u5188\u5c71");
                } else if (iCity == 6) {
                    // Branch 6 appends 18 names, the largest block under province 13; an empty
                    // list ends at size 18.
                    citys.add("\u77f3\u57ce");
                    citys.add("\u5174\u56fd");
                    citys.add("\u4f1a\u660c");
                    citys.add("\u5bfb\u4e4c");
                    citys.add("\u5168\u5357");
                    citys.add("\u5b81\u90fd");
                    citys.add("\u4e8e\u90fd");
                    citys.add("\u5b89\u8fdc");
                    citys.add("\u9f99\u5357");
                    citys.add("\u5b9a\u5357");
                    citys.add("\u5927\u4f59");
                    citys.add("\u4e0a\u72b9");
                    citys.add("\u5d07\u4e49");
                    citys.add("\u5357\u5eb7");
                    citys.add("\u8d63\u53bf");
                    citys.add("\u4fe1\u4e30");
                    citys.add("\u7ae0\u8d21");
                    citys.add("\u745e\u91d1");
                } else if (iCity == 7) {
                    // Branch 7 appends 4 names.
                    citys.add("\u6d6e\u6881");
                    citys.add("\u73e0\u5c71");
                    citys.add("\u660c\u6c5f");
                    citys.add("\u4e50\u5e73");
                } else if (iCity == 8) {
                    // Branch 8 appends 5 names.
                    citys.add("\u4e0a\u6817");
                    citys.add("\u82a6\u6eaa");
                    citys.add("\u5b89\u6e90");
                    citys.add("\u6e58\u4e1c");
                    citys.add("\u83b2\u82b1");
                } else if (iCity == 9) {
                    // Branch 9 appends only two names, the smallest block under province 13.
                    citys.add("\u4f59\u6c5f");
                    citys.add("\u5206\u5b9c");
                } else if (iCity == 10) {
                    // Branch 10 appends three names and ends the chain.
                    citys.add("\u6708\u6e56");
                    citys.add("\u8d35\u6eaa");
                    citys.add("\u4f59\u6c5f");
                }
                // Without this break, case 14's chain would also run.
                break;
            }
            // Case 14 has 17 branches, iCity 0 to 16, the same count as CreateCity2's names for
            // index 14.
            case 14:// 山东
            {
                if (iCity == 0) {
                    // Branch 0 appends 10 names.
                    citys.add("\u5546\u6cb3");
                    citys.add("\u957f\u6e05");
                    citys.add("\u5e73\u9634");
                    citys.add("\u6d4e\u9633");
                    citys.add("\u5929\u6865");
                    citys.add("\u7ae0\u4e18");
                    citys.add("\u5386\u57ce");
                    citys.add("\u5e02\u4e2d");
                    citys.add("\u5386\u4e0b");
                    citys.add("\u69d0\u836b");
                } else if (iCity == 1) {
                    // Branch 1 appends 12 names.
                    citys.add("\u5e73\u5ea6");
                    citys.add("\u80f6\u5357");
                    citys.add("\u83b1\u897f");
                    citys.add("\u674e\u6ca7");
                    citys.add("\u80f6\u5dde");
                    citys.add("\u5373\u58a8");
                    citys.add("\u9ec4\u5c9b");
                    citys.add("\u5d02\u5c71");
                    citys.add("\u57ce\u9633");
                    citys.add("\u5e02\u5357");
                    citys.add("\u5e02\u5317");
                    citys.add("\u56db\u65b9");
                } else if (iCity == 2) {
                    // Branch 2 appends 8 names.
                    citys.add("\u9ad8\u9752");
                    citys.add("\u6c82\u6e90");
                    citys.add("\u535a\u5c71");
                    citys.add("\u5468\u6751");
                    citys.add("\u6853\u53f0");
                    citys.add("\u4e34\u6dc4");
                    citys.add("\u5f20\u5e97");
                    citys.add("\u6dc4\u5ddd");
                } else if (iCity == 3) {
                    // Branch 3 appends 11 names.
                    citys.add("\u5b81\u6d25");
                    citys.add("\u5e86\u4e91");
                    citys.add("\u6b66\u57ce");
                    citys.add("\u9f50\u6cb3");
                    citys.add("\u4e34\u9091");
                    citys.add("\u9675\u53bf");
                    citys.add("\u5e73\u539f");
                    citys.add("\u590f\u6d25");
                    citys.add("\u5fb7\u57ce");
                    citys.add("\u4e50\u9675");
                    citys.add("\u79b9\u57ce");
                } else if (iCity == 4) {
                    // Branch 4 appends 12 names.
                    citys.add("\u84ec\u83b1");
                    citys.add("\u62db\u8fdc");
                    citys.add("\u957f\u5c9b");
                    citys.add("\u9f99\u53e3");
                    citys.add("\u83b1\u9633");
                    citys.add("\u83b1\u5dde");
                    citys.add("\u725f\u5e73");
                    citys.add("\u6816\u971e");
                    citys.add("\u6d77\u9633");
                    citys.add("\u829d\u7f58");
                    citys.add("\u798f\u5c71");
                    citys.add("\u83b1\u5c71");
                } else if (iCity == 5) {
                    // Branch 5 appends 12 names.
                    citys.add("\u5bff\u5149");
                    citys.add("\u4e34\u6710");
                    citys.add("\u660c\u4e50");
                    citys.add("\u9ad8\u5bc6");
                    citys.add("\u9752\u5dde");
                    citys.add("\u8bf8\u57ce");
                    citys.add("\u594e\u6587");
                    citys.add("\u5b89\u4e18");
                    citys.add("\u660c\u9091");
                    citys.add("\u6f4d\u57ce");
                    citys.add("\u5bd2\u4ead");
                    citys.add("\u574a\u5b50");
                } else if (iCity == 6) {
                    // Branch 6 appends 12 names.
                    citys.add("\u6c76\u4e0a");
                    citys.add("\u6cd7\u6c34");
                    citys.add("\u6881\u5c71");
                    citys.add("\u9c7c\u53f0");
                    citys.add("\u91d1\u4e61");
                    citys.add("\u5609\u7965");
                    citys.add("\u5156\u5dde");
                    citys.add("\u90b9\u57ce");
                    citys.add("\u5fae\u5c71");
                    citys.add("\u5e02\u4e2d");
                    citys.add("\u4efb\u57ce");
                    citys.add("\u66f2\u961c");
                } else if (iCity == 7) {
                    // Branch 7 appends 6 names.
                    citys.add("\u80a5\u57ce");
                    citys.add("\u5b81\u9633");
                    citys.add("\u4e1c\u5e73");
                    citys.add("\u6cf0\u5c71");
                    citys.add("\u5cb1\u5cb3");
                    citys.add("\u65b0\u6cf0");
                } else if (iCity == 8) {
                    // Branch 8 appends 12 names.
                    citys.add("\u8d39\u53bf");
                    citys.add("\u6c82\u5357");
                    citys.add("\u4e34\u6cad");
                    citys.add("\u6c82\u6c34");
                    citys.add("\u8499\u9634");
                    citys.add("\u5e73\u9091");
                    citys.add("\u90ef\u57ce");
                    citys.add("\u82cd\u5c71");
                    citys.add("\u8392\u5357");
                    citys.add("\u5170\u5c71");
                    citys.add("\u7f57\u5e84");
                    citys.add("\u6cb3\u4e1c");
                } else if (iCity == 9) {
                    // Branch 9 appends 10 names.
                    citys.add("\u9ec4\u5b89");
                    citys.add("\u9104\u57ce");
                    citys.add("\u4e1c\u660e");
                    citys.add("\u5e84\u5be8");
                    citys.add("\u5355\u53bf");
                    citys.add("\u5de8\u91ce");
                    citys.add("\u90d3\u57ce");
                    citys.add("\u66f9\u53bf");
                    citys.add("\u5b9a\u9676");
                    citys.add("\u6210\u6b66");
                } else if (iCity == 10) {
                    // Branch 10 appends 8 names.
                    citys.add("\u9ad8\u5510");
                    citys.add("\u8398\u53bf");
                    citys.add("\u830c\u5e73");
                    citys.add("\u51a0\u53bf");
                    citys.add("\u4e1c\u660c\u5e9c");
                    citys.add("\u4e34\u6e05");
                    citys.add("\u9633\u8c37");
                    citys.add("\u4e1c\u963f");
                } else if (iCity == 11) {
                    // Branch 11 appends 4 names.
                    citys.add("\u6587\u767b");
                    citys.add("\u73af\u7fe0");
                    citys.add("\u8363\u6210");
                    citys.add("\u4e73\u5c71");
                } else if (iCity == 12) {
                    // Branch 12 appends 6 names.
                    citys.add("\u5c71\u4ead");
                    citys.add("\u6ed5\u5dde");
                    citys.add("\u5e02\u4e2d");
                    citys.add("\u859b\u57ce");
                    citys.add("\u5cc4\u57ce");
                    citys.add("\u53f0\u513f\u5e84");
                } else if (iCity == 13) {
                    // Branch 13 appends 6 names.
                    citys.add("\u4e1c\u6e2f");
                    citys.add("\u5c9a\u5c71");
                    citys.add("\u8392\u53bf");
                    citys.add("\u4e94\u83b2");
                    citys.add("\u5f00\u53d1\u533a");
                    citys.add("\u5c71\u6d77\u5929");
                } else if (iCity == 14) {
                    // Branch 14 appends 7 names.
                    citys.add("\u6ee8\u57ce");
                    citys.add("\u60e0\u6c11");
                    citys.add("\u9633\u4fe1");
                    citys.add("\u65e0\u68e3");
                    citys.add("\u6cbe\u5316");
                    citys.add("\u535a\u5174");
                    citys.add("\u90b9\u5e73");
                } else if (iCity == 15) {
                    // Branch 15 appends 5 names.
                    citys.add("\u5229\u6d25");
                    citys.add("\u5e7f\u9976");
                    citys.add("\u4e1c\u8425");
                    citys.add("\u6cb3\u53e3");
                    citys.add("\u57a6\u5229");
                } else if (iCity == 16) {
                    // Branch 16 appends two names and is the last; iCity 17 or more reaches no
                    // branch.
                    citys.add("\u83b1\u57ce");
                    citys.add("\u94a2\u57ce");
                }
                // Ends case 14; falling through would run case 15's chain.
                break;
            }
            // Case 15 has 17 branches, iCity 0 to 16, while CreateCity2 lists 19 names for index
            // 15, so positions 17 and 18 leave the list as passed.
            case 15:// 河南
            {
                if (iCity == 0) {
                    // Branch 0 appends 7 names.
                    citys.add("\u65b0\u90d1");
                    citys.add("\u4e2d\u725f");
                    citys.add("\u5de9\u4e49");
                    citys.add("\u767b\u5c01");
                    citys.add("\u65b0\u5bc6");
                    citys.add("\u8365\u9633");
                    citys.add("\u4e0a\u8857");
                } else if (iCity == 1) {
                    // Branch 1 appends 9 names.
                    citys.add("\u65b0\u53bf");
                    citys.add("\u7f57\u5c71");
                    citys.add("\u660e\u6e2f");
                    citys.add("\u6f62\u5ddd");
                    citys.add("\u6dee\u6ee8");
                    citys.add("\u606f\u53bf");
                    citys.add("\u56fa\u59cb");
                    citys.add("\u5546\u57ce");
                    citys.add("\u5149\u5c71");
                } else if (iCity == 2) {
                    // Branch 2 appends 6 names.
                    citys.add("\u6ed1\u53bf");
                    citys.add("\u6c34\u51b6");
                    citys.add("\u6c64\u9634");
                    citys.add("\u5185\u9ec4");
                    citys.add("\u5b89\u9633");
                    citys.add("\u6797\u5dde");
                } else if (iCity == 3) {
                    // Branch 3 appends 8 names.
                    citys.add("\u83b7\u5609");
                    citys.add("\u65b0\u4e61");
                    citys.add("\u5c01\u4e18");
                    citys.add("\u536b\u8f89");
                    citys.add("\u5ef6\u6d25");
                    citys.add("\u8f89\u53bf");
                    citys.add("\u539f\u9633");
                    citys.add("\u957f\u57a3");
                } else if (iCity == 4) {
                    // Branch 4 appends 7 names.
                    citys.add("\u79b9\u5dde");
                    citys.add("\u8ba1\u660c");
                    citys.add("\u9122\u9675");
                    citys.add("\u9b4f\u90fd");
                    citys.add("\u957f\u845b");
                    citys.add("\u90a2\u9675");
                    citys.add("\u8944\u57ce");
                } else if (iCity == 5) {
                    // Branch 5 appends 7 names.
                    citys.add("\u53f6\u53bf");
                    citys.add("\u821e\u94a2");
                    citys.add("\u77f3\u9f99");
                    citys.add("\u90cf\u53bf");
                    citys.add("\u5b9d\u4e30");
                    citys.add("\u9c81\u5c71");
                    citys.add("\u6c5d\u5dde");
                } else if (iCity == 6) {
                    // Branch 6 appends 11 names, the largest block under province 15.
                    citys.add("\u6dc5\u5ddd");
                    citys.add("\u65b0\u91ce");
                    citys.add("\u793e\u65d7");
                    citys.add("\u9547\u5e73");
                    citys.add("\u5185\u4e61");
                    citys.add("\u6850\u67cf");
                    citys.add("\u9093\u5dde");
                    citys.add("\u5510\u6cb3");
                    citys.add("\u897f\u5ce1");
                    citys.add("\u5357\u53ec");
                    citys.add("\u65b9\u57ce");
                } else if (iCity == 7) {
                    // Branch 7 appends 5 names.
                    citys.add("\u5f00\u5c01");
                    citys.add("\u5c09\u6c0f");
                    citys.add("\u901a\u8bb8");
                    citys.add("\u675e\u53bf");
                    citys.add("\u5170\u8003");
                } else if (iCity == 8) {
                    // Branch 8 appends 9 names.
                    citys.add("\u5d69\u53bf");
                    citys.add("\u6d1b\u5b81");
                    citys.add("\u683e\u5ddd");
                    citys.add("\u5b9c\u9633");
                    citys.add("\u4f0a\u5ddd");
                    citys.add("\u6c5d\u9633");
                    citys.add("\u65b0\u5b89");
                    citys.add("\u5b5f\u6d25");
                    citys.add("\u5043\u5e08");
                } else if (iCity == 9) {
                    // Branch 9 appends 7 names.
                    citys.add("\u6c38\u57ce");
                    citys.add("\u67d8\u57ce");
                    citys.add("\u865e\u57ce");
                    citys.add("\u590f\u9091");
                    citys.add("\u5b81\u9675");
                    citys.add("\u6c11\u6743");
                    citys.add("\u7762\u53bf");
                } else if (iCity == 10) {
                    // Branch 10 appends 6 names.
                    citys.add("\u6e29\u53bf");
                    citys.add("\u5b5f\u5dde");
                    citys.add("\u4fee\u6b66");
                    citys.add("\u535a\u7231");
                    citys.add("\u6c81\u9633");
                    citys.add("\u6b66\u965f");
                } else if (iCity == 11) {
                    // Branch 11 appends 5 names.
                    citys.add("\u5c71\u57ce");
                    citys.add("\u9e64\u58c1\u96c6");
                    citys.add("\u6dc7\u53bf");
                    citys.add("\u6d5a\u53bf");
                    citys.add("\u9e64\u5c71");
                } else if (iCity == 12) {
                    // Branch 12 appends three names, the smallest block under province 15.
                    citys.add("\u4e34\u988d");
                    citys.add("\u821e\u9633");
                    citys.add("\u90fe\u57ce");
                } else if (iCity == 13) {
                    // Branch 13 appends 5 names.
                    citys.add("\u8303\u53bf");
                    citys.add("\u6fee\u9633");
                    citys.add("\u5357\u4e50");
                    citys.add("\u53f0\u524d");
                    citys.add("\u6e05\u4e30");
                } else if (iCity == 14) {
                    // Branch 14 appends 9 names.
                    citys.add("\u9879\u57ce");
                    citys.add("\u6c88\u4e18");
                    citys.add("\u897f\u534e");
                    citys.add("\u90f8\u57ce");
                    citys.add("\u5546\u6c34");
                    citys.add("\u6276\u6c9f");
                    citys.add("\u592a\u5eb7");
                    citys.add("\u9e7f\u9091");
                    citys.add("\u6dee\u9633");
                } else if (iCity == 15) {
                    // Branch 15 appends 5 names.
                    citys.add("\u6e11\u6c60");
                    citys.add("\u9655\u53bf");
                    citys.add("\u7075\u5b9d");
                    citys.add("\u5362\u6c0f");
                    citys.add("\u4e49\u9a6c");
                } else if (iCity == 16) {
                    // Branch 16 appends 9 names and closes the chain.
                    citys.add("\u9042\u5e73");
                    citys.add("\u4e0a\u8521");
                    citys.add("\u6ccc\u9633");
                    citys.add("\u6c5d\u5357");
                    citys.add("\u897f\u5e73");
                    citys.add("\u65b0\u8521");
                    citys.add("\u6b63\u9633");
                    citys.add("\u786e\u5c71");
                    citys.add("\u5e73\u8206");
                }
                // Without this break, control would run case 16's chain too.
                break;
            }
            // Case 16 branches on iCity 0 to 3 and 5 to 13; of CreateCity2's 17 names for index
            // 16, positions 4 and 14 to 16 match nothing here.
            case 16:// 湖北
            {
                if (iCity == 0) {
                    // Branch 0 appends 14 names, the largest block under province 16.
                    citys.add("\u5357\u6f33");
                    citys.add("\u4fdd\u5eb7");
                    citys.add("\u6c5f\u590f");
                    citys.add("\u9ec4\u9642");
                    citys.add("\u65b0\u6d32");
                    citys.add("\u4e1c\u897f\u6e56");
                    citys.add("\u6c49\u5357");
                    citys.add("\u8521\u7538");
                    citys.add("\u6b66\u660c");
                    citys.add("\u9752\u5c71");
                    citys.add("\u6d2a\u5c71");
                    citys.add("\u6c5f\u5cb8");
                    citys.add("\u6c5f\u6c49");
                    citys.add("\u6c49\u9633");
                } else if (iCity == 1) {
                    // Branch 1 appends 7 names.
                    citys.add("\u4e91\u68a6");
                    citys.add("\u6c49\u5ddd");
                    citys.add("\u5b5d\u660c");
                    citys.add("\u5927\u609f");
                    citys.add("\u5b5d\u5357");
                    citys.add("\u5e94\u57ce");
                    citys.add("\u5b89\u9646");
                } else if (iCity == 2) {
                    // Branch 2 appends 6 names.
                    citys.add("\u94c1\u5c71");
                    citys.add("\u5927\u51b6");
                    citys.add("\u9633\u65b0");
                    citys.add("\u9ec4\u77f3\u6e2f");
                    citys.add("\u77f3\u7070\u7a91");
                    citys.add("\u4e0b\u9646");
                } else if (iCity == 3) {
                    // Branch 3 appends 6 names; the next test is for 5, so iCity 4 skips every
                    // branch.
                    citys.add("\u901a\u57ce");
                    citys.add("\u5d07\u9633");
                    citys.add("\u901a\u5c71");
                    citys.add("\u54b8\u5b89");
                    citys.add("\u8d64\u58c1");
                    citys.add("\u5609\u9c7c");
                } else if (iCity == 5) {
                    // Branch 5 appends 8 names.
                    citys.add("\u516c\u5b89");
                    citys.add("\u76d1\u5229");
                    citys.add("\u6d2a\u6e56");
                    citys.add("\u677e\u6ecb");
                    citys.add("\u6c5f\u9675");
                    citys.add("\u6c99\u5e02");
                    citys.add("\u8346\u5dde");
                    citys.add("\u77f3\u9996");
                } else if (iCity == 6) {
                    // Branch 6 appends 4 names.
                    citys.add("\u4eac\u5c71");
                    citys.add("\u4e1c\u5b9d");
                    citys.add("\u949f\u7965");
                    citys.add("\u6c99\u6d0b");
                } else if (iCity == 7) {
                    // Branch 7 appends 12 names.
                    citys.add("\u5b9c\u90fd");
                    citys.add("\u5f53\u9633");
                    citys.add("\u679d\u6c5f");
                    citys.add("\u79ed\u5f52");
                    citys.add("\u957f\u9633");
                    citys.add("\u4e94\u5cf0");
                    citys.add("\u5937\u9675");
                    citys.add("\u8fdc\u5b89");
                    citys.add("\u5174\u5c71");
                    citys.add("\u897f\u9675");
                    citys.add("\u4f0d\u5bb6\u5c97");
                    citys.add("\u70b9\u519b");
                } else if (iCity == 8) {
                    // Branch 8 appends 8 names.
                    citys.add("\u6765\u51e4");
                    citys.add("\u9e64\u5cf0");
                    citys.add("\u5df4\u4e1c");
                    citys.add("\u5ba3\u6069");
                    citys.add("\u54b8\u4e30");
                    citys.add("\u6069\u65bd");
                    citys.add("\u5229\u5ddd");
                    citys.add("\u5efa\u59cb");
                } else if (iCity == 9) {
                    // Branch 9 appends 8 names.
                    citys.add("\u623f\u53bf");
                    citys.add("\u4e39\u6c5f\u53e3");
                    citys.add("\u90e7\u897f");
                    citys.add("\u7af9\u5c71");
                    citys.add("\u7af9\u6eaa");
                    citys.add("\u8305\u7bad");
                    citys.add("\u5f20\u6e7e");
                    citys.add("\u90e7\u53bf");
                } else if (iCity == 10) {
                    // Branch 10 appends 7 names.
                    citys.add("\u8c37\u57ce");
                    citys.add("\u67a3\u9633");
                    citys.add("\u5b9c\u57ce");
                    citys.add("\u8944\u9633");
                    citys.add("\u8944\u57ce");
                    citys.add("\u6a0a\u57ce");
                    citys.add("\u8001\u6cb3\u53e3");
                } else if (iCity == 11) {
                    // Branch 11 appends three names.
                    citys.add("\u9102\u57ce");
                    citys.add("\u6881\u5b50\u6e56");
                    citys.add("\u534e\u5bb9");
                } else if (iCity == 12) {
                    // Branch 12 appends 10 names.
                    citys.add("\u9ec4\u6885");
                    citys.add("\u82f1\u5c71");
                    citys.add("\u6d60\u6c34");
                    citys.add("\u8572\u6625");
                    citys.add("\u6b66\u7a74");
                    citys.add("\u7ea2\u5b89");
                    citys.add("\u7f57\u7530");
                    citys.add("\u56e2\u98ce");
                    citys.add("\u9ec4\u5dde");
                    citys.add("\u9ebb\u57ce");
                } else if (iCity == 13) {
                    // Branch 13 appends three names and ends the chain.
                    citys.add("\u5929\u95e8");
                    citys.add("\u6f5c\u6c5f");
                    citys.add("\u795e\u519c\u67b6\u6797");
                }
                // Ends case 16; a fall-through would run case 17's chain.
                break;
            }
            // Case 17 branches on iCity 0 to 8 and 11 to 16; CreateCity2 lists 17 names for index
            // 17, so positions 9 and 10 add nothing here.
            case 17:// 湖南
            {
                if (iCity == 0) {
                    // Branch 0 appends 9 names.
                    citys.add("\u957f\u6c99");
                    citys.add("\u671b\u57ce");
                    citys.add("\u5b81\u4e61");
                    citys.add("\u5f00\u798f");
                    citys.add("\u96e8\u82b1");
                    citys.add("\u6d4f\u9633");
                    citys.add("\u5cb3\u85a8");
                    citys.add("\u8299\u84c9");
                    citys.add("\u5929\u5fc3");
                } else if (iCity == 1) {
                    // Branch 1 appends 5 names.
                    citys.add("\u97f6\u5c71");
                    citys.add("\u6e58\u6f6d");
                    citys.add("\u96e8\u6e56");
                    citys.add("\u5cb3\u5858");
                    citys.add("\u6e58\u4e61");
                } else if (iCity == 2) {
                    // Branch 2 appends 9 names.
                    citys.add("\u8336\u9675");
                    citys.add("\u708e\u9675");
                    citys.add("\u91b4\u9675");
                    citys.add("\u77f3\u5cf0");
                    citys.add("\u682a\u6d32");
                    citys.add("\u6538\u53bf");
                    citys.add("\u5929\u5143");
                    citys.add("\u8377\u5858");
                    citys.add("\u82a6\u6dde");
                } else if (iCity == 3) {
                    // Branch 3 appends 12 names.
                    citys.add("\u7941\u4e1c");
                    citys.add("\u57ce\u5357");
                    citys.add("\u6c5f\u4e1c");
                    citys.add("\u8861\u5357");
                    citys.add("\u8861\u5c71");
                    citys.add("\u8861\u4e1c");
                    citys.add("\u5e38\u5b81");
                    citys.add("\u8012\u9633");
                    citys.add("\u8861\u9633");
                    citys.add("\u57ce\u5317");
                    citys.add("\u90ca\u533a");
                    citys.add("\u5357\u5cb3");
                } else if (iCity == 4) {
                    // Branch 4 appends 11 names.
                    citys.add("\u6842\u4e1c");
                    citys.add("\u5b89\u4ec1");
                    citys.add("\u5609\u79be");
                    citys.add("\u4e34\u6b66");
                    citys.add("\u6c5d\u57ce");
                    citys.add("\u6842\u9633");
                    citys.add("\u6c38\u5174");
                    citys.add("\u5b9c\u7ae0");
                    citys.add("\u5317\u6e56");
                    citys.add("\u82cf\u4ed9");
                    citys.add("\u8d44\u5174");
                } else if (iCity == 5) {
                    // Branch 5 appends 9 names.
                    citys.add("\u4e34\u6fa7");
                    citys.add("\u6843\u6e90");
                    citys.add("\u77f3\u95e8");
                    citys.add("\u5b89\u4e61");
                    citys.add("\u6c49\u5bff");
                    citys.add("\u6fa7\u53bf");
                    citys.add("\u6b66\u9675");
                    citys.add("\u9f0e\u57ce");
                    citys.add("\u6d25\u5e02");
                } else if (iCity == 6) {
                    // Branch 6 appends 6 names.
                    citys.add("\u5357\u53bf");
                    citys.add("\u6843\u6c5f");
                    citys.add("\u5b89\u5316");
                    citys.add("\u8d6b\u5c71");
                    citys.add("\u8d44\u9633");
                    citys.add("\u6c85\u6c5f");
                } else if (iCity == 7) {
                    // Branch 7 appends 5 names.
                    citys.add("\u53cc\u5cf0");
                    citys.add("\u65b0\u5316");
                    citys.add("\u5a04\u661f");
                    citys.add("\u51b7\u6c34\u6c5f");
                    citys.add("\u6d9f\u6e90");
                } else if (iCity == 8) {
                    // Branch 8 appends 12 names; the chain next tests 11, so 9 and 10 fall through
                    // every branch.
                    citys.add("\u7ee5\u5b81");
                    citys.add("\u65b0\u5b81");
                    citys.add("\u57ce\u6b65\u82d7\u65cf\u81ea\u6cbb");
                    citys.add("\u65b0\u90b5");
                    citys.add("\u9686\u56de");
                    citys.add("\u6d1e\u53e3");
                    citys.add("\u6b66\u5188");
                    citys.add("\u90b5\u4e1c");
                    citys.add("\u90b5\u9633");
                    citys.add("\u53cc\u6e05");
                    citys.add("\u5927\u7965");
                    citys.add("\u5317\u5854");
                } else if (iCity == 11) {
                    // Branch 11 appends 9 names.
                    citys.add("\u534e\u5bb9");
                    citys.add("\u6e58\u9634");
                    citys.add("\u5e73\u6c5f");
                    citys.add("\u6c69\u7f57");
                    citys.add("\u4e34\u6e58");
                    citys.add("\u5cb3\u9633");
                    citys.add("\u5cb3\u9633\u697c");
                    citys.add("\u541b\u5c71");
                    citys.add("\u4e91\u6eaa");
                } else if (iCity == 12) {
                    // Branch 12 appends 8 names.
                    citys.add("\u6c38\u987a");
                    citys.add("\u9f99\u5c71");
                    citys.add("\u82b1\u57a3");
                    citys.add("\u4fdd\u9756");
                    citys.add("\u53e4\u4e08");
                    citys.add("\u5409\u9996");
                    citys.add("\u6cf8\u6eaa");
                    citys.add("\u51e4\u51f0");
                } else if (iCity == 13) {
                    // Branch 13 appends 12 names.
                    citys.add("\u82b7\u6c5f\u4f97\u65cf\u81ea\u6cbb");
                    citys.add("\u9756\u5dde\u82d7\u65cf\u4f97\u65cf\u81ea\u6cbb");
                    citys.add("\u901a\u9053\u4f97\u65cf\u81ea\u6cbb");
                    citys.add("\u4f1a\u540c");
                    citys.add("\u9ebb\u9633\u82d7\u65cf\u81ea\u6cbb");
                    citys.add("\u65b0\u6643\u4f97\u65cf\u81ea\u6cbb");
                    citys.add("\u8fb0\u6eaa");
                    citys.add("\u6e86\u6d66");
                    citys.add("\u4e2d\u65b9");
                    citys.add("\u9e64\u57ce");
                    citys.add("\u6d2a\u6c5f");
                    citys.add("\u6c85\u9675");
                } else if (iCity == 14) {
                    // Branch 14 appends 4 names.
                    citys.add("\u6851\u690d");
                    citys.add("\u6c38\u5b9a");
                    citys.add("\u6b66\u9675\u6e90");
                    citys.add("\u6148\u5229");
                } else if (iCity == 15) {
                    // Branch 15 appends 11 names.
                    citys.add("\u7941\u9633");
                    citys.add("\u6c5f\u534e\u7476\u65cf\u81ea\u6cbb");
                    citys.add("\u84dd\u5c71");
                    citys.add("\u65b0\u7530");
                    citys.add("\u53cc\u724c");
                    citys.add("\u9053\u53bf");
                    citys.add("\u5b81\u8fdc");
                    citys.add("\u6c5f\u6c38");
                    citys.add("\u51b7\u6c34\u6ee9");
                    citys.add("\u829d\u5c71");
                    citys.add("\u4e1c\u5b89");
                } else if (iCity == 16) {
                    // Branch 16 appends 8 names and is the last, answering the final position of
                    // CreateCity2's index 17 list.
                    citys.add("\u5409\u9996");
                    citys.add("\u6cf8\u6eaa");
                    citys.add("\u51e4\u51f0");
                    citys.add("\u82b1\u57a3");
                    citys.add("\u4fdd\u9756");
                    citys.add("\u53e4\u4e08");
                    citys.add("\u6c38\u987a");
                    citys.add("\u9f99\u5c71");
                }
                // Without this break, control would enter case 18's chain.
                break;
            }
            // Case 18 branches on iCity 0 to 11 and 15 to 22; of CreateCity2's 23 names for index
            // 18, positions 12 to 14 get no third level.
            case 18:// 广东
            {
                if (iCity == 0) {
                    // Branch 0 appends 12 names.
                    citys.add("\u82b1\u90fd");
                    citys.add("\u589e\u57ce");
                    citys.add("\u4ece\u5316");
                    citys.add("\u767d\u4e91");
                    citys.add("\u9ec4\u57d4");
                    citys.add("\u756a\u79ba");
                    citys.add("\u6d77\u73e0");
                    citys.add("\u5929\u6cb3");
                    citys.add("\u82b3\u6751");
                    citys.add("\u8d8a\u79c0");
                    citys.add("\u4e1c\u5c71");
                    citys.add("\u8354\u6e7e");
                } else if (iCity == 1) {
                    // Branch 1 appends 11 names.
                    citys.add("\u65b0\u4e30");
                    citys.add("\u4e73\u6e90\u7476\u65cf\u81ea\u6cbb");
                    citys.add("\u59cb\u5174");
                    citys.add("\u4ec1\u5316");
                    citys.add("\u7fc1\u6e90");
                    citys.add("\u4e50\u662f");
                    citys.add("\u5357\u96c4");
                    citys.add("\u66f2\u6c5f");
                    citys.add("\u5317\u6c5f");
                    citys.add("\u6b66\u6c5f");
                    citys.add("\u6d48\u6c5f");
                } else if (iCity == 2) {
                    // Branch 2 appends 5 names.
                    citys.add("\u9f99\u95e8");
                    citys.add("\u60e0\u9633");
                    citys.add("\u535a\u7f57");
                    citys.add("\u60e0\u4e1c");
                    citys.add("\u60e0\u57ce");
                } else if (iCity == 3) {
                    // Branch 3 appends 8 names.
                    citys.add("\u6885\u53bf");
                    citys.add("\u5927\u57d4");
                    citys.add("\u8549\u5cad");
                    citys.add("\u6885\u6c5f");
                    citys.add("\u5174\u5b81");
                    citys.add("\u4e30\u987a");
                    citys.add("\u4e94\u534e");
                    citys.add("\u5e73\u8fdc");
                } else if (iCity == 4) {
                    // Branch 4 appends 8 names.
                    citys.add("\u6f6e\u9633");
                    citys.add("\u5357\u8206");
                    citys.add("\u5347\u5e73");
                    citys.add("\u6cb3\u6d66");
                    citys.add("\u6f84\u6d77");
                    citys.add("\u91d1\u56ed");
                    citys.add("\u8fbe\u6fe0");
                    citys.add("\u9f99\u6e56");
                } else if (iCity == 5) {
                    // Branch 5 appends 6 names.
                    citys.add("\u5b9d\u5b89");
                    citys.add("\u9f99\u5c97");
                    citys.add("\u76d0\u7530");
                    citys.add("\u798f\u7530");
                    citys.add("\u7f57\u6e56");
                    citys.add("\u5357\u5c71");
                } else if (iCity == 6) {
                    // Branch 6 appends two names, the smallest block under province 18.
                    citys.add("\u9999\u6d32");
                    citys.add("\u6597\u95e8");
                } else if (iCity == 7) {
                    // Branch 7 appends 5 names.
                    citys.add("\u5357\u6d77");
                    citys.add("\u4e09\u6c34");
                    citys.add("\u57ce\u533a");
                    citys.add("\u9ad8\u660e");
                    citys.add("\u987a\u5fb7");
                } else if (iCity == 8) {
                    // Branch 8 appends 8 names.
                    citys.add("\u5c01\u5f00");
                    citys.add("\u5fb7\u5e86");
                    citys.add("\u56db\u4f1a");
                    citys.add("\u5e7f\u5b81");
                    citys.add("\u6000\u96c6");
                    citys.add("\u7aef\u5dde");
                    citys.add("\u9f0e\u6e56");
                    citys.add("\u9ad8\u53d1");
                } else if (iCity == 9) {
                    // Branch 9 appends 9 names.
                    citys.add("\u96f7\u5dde");
                    citys.add("\u9042\u6eaa");
                    citys.add("\u5f90\u95fb");
                    citys.add("\u9ebb\u7ae0");
                    citys.add("\u5434\u5ddd");
                    citys.add("\u5ec9\u6c5f");
                    citys.add("\u8d64\u574e");
                    citys.add("\u971e\u5c71");
                    citys.add("\u5761\u5934");
                } else if (iCity == 10) {
                    // Branch 10 appends 7 names.
                    citys.add("\u9e64\u5c71");
                    citys.add("\u53f0\u5c71");
                    citys.add("\u65b0\u4f1a");
                    citys.add("\u5f00\u5e73");
                    citys.add("\u6c5f\u6d77");
                    citys.add("\u83b2\u6c5f");
                    citys.add("\u6069\u5e73");
                } else if (iCity == 11) {
                    // Branch 11 appends 31 names, the largest block in the whole method; an empty
                    // list ends at size 31. The next test is for 15, so iCity 12 to 14 match
                    // nothing.
                    citys.add("\u5927\u5cad\u5c71");
                    citys.add("\u4e2d\u5802");
                    citys.add("\u9ad8\u57d7");
                    citys.add("\u6a1f\u6728\u5934");
                    citys.add("\u9053\u7a91");
                    citys.add("\u6d2a\u6885");
                    citys.add("\u9ebb\u6d8c");
                    citys.add("\u864e\u95e8");
                    citys.add("\u539a\u8857");
                    citys.add("\u6c99\u7530");
                    citys.add("\u5858\u53a6");
                    citys.add("\u51e4\u5c97");
                    citys.add("\u957f\u5b89");
                    citys.add("\u5927\u6717");
                    citys.add("\u9ec4\u6c5f");
                    citys.add("\u6e05\u6eaa");
                    citys.add("\u4e1c\u5751");
                    citys.add("\u5e38\u5e73");
                    citys.add("\u5bee\u6b65");
                    citys.add("\u6a2a\u6ca5");
                    citys.add("\u6865\u5934");
                    citys.add("\u8c22\u5c97");
                    citys.add("\u8336\u5c71");
                    citys.add("\u77f3\u6392");
                    citys.add("\u4f01\u77f3");
                    citys.add("\u4e1c\u57ce");
                    citys.add("\u77f3\u78a3");
                    citys.add("\u77f3\u9f99");
                    citys.add("\u839e\u57ce");
                    citys.add("\u5357\u57ce");
                    citys.add("\u4e07\u6c5f");
                } else if (iCity == 15) {
                    // Branch 15 appends 8 names.
                    citys.add("\u8fde\u5c71\u58ee\u65cf\u7476\u65cf\u81ea\u6cbb");
                    citys.add("\u8fde\u5357\u7476\u65cf\u81ea\u6cbb");
                    citys.add("\u4f5b\u5188");
                    citys.add("\u9633\u5c71");
                    citys.add("\u6e05\u65b0");
                    citys.add("\u6e05\u57ce");
                    citys.add("\u82f1\u5fb7");
                    citys.add("\u8fde\u5dde");
                } else if (iCity == 16) {
                    // Branch 16 appends three names.
                    citys.add("\u6e58\u6865");
                    citys.add("\u6f6e\u5b89");
                    citys.add("\u9976\u5e73");
                } else if (iCity == 17) {
                    // Branch 17 appends 5 names.
                    citys.add("\u9ad8\u5dde");
                    citys.add("\u7535\u767d");
                    citys.add("\u8302\u5357");
                    citys.add("\u5316\u5dde");
                    citys.add("\u4fe1\u5b9c");
                } else if (iCity == 18) {
                    // Branch 18 appends 6 names.
                    citys.add("\u8fde\u5e73");
                    citys.add("\u548c\u5e73");
                    citys.add("\u4e1c\u6e90");
                    citys.add("\u6e90\u57ce");
                    citys.add("\u7d2b\u91d1");
                    citys.add("\u9f99\u5ddd");
                } else if (iCity == 19) {
                    // Branch 19 appends 5 names.
                    citys.add("\u63ed\u897f");
                    citys.add("\u60e0\u6765");
                    citys.add("\u6995\u57ce");
                    citys.add("\u666e\u5b81");
                    citys.add("\u63ed\u4e1c");
                } else if (iCity == 20) {
                    // Branch 20 appends 4 names.
                    citys.add("\u9646\u6cb3");
                    citys.add("\u57ce\u533a");
                    citys.add("\u9646\u4e30");
                    citys.add("\u6d77\u4e30");
                } else if (iCity == 21) {
                    // Branch 21 appends 5 names.
                    citys.add("\u65b0\u5174");
                    citys.add("\u90c1\u5357");
                    citys.add("\u4e91\u57ce");
                    citys.add("\u7f57\u5b9a");
                    citys.add("\u4e91\u5b89");
                } else if (iCity == 22) {
                    // Branch 22 appends 4 names and is the last, matching position 22 of
                    // CreateCity2's index 18 list.
                    citys.add("\u9633\u4e1c");
                    citys.add("\u6c5f\u57ce");
                    citys.add("\u9633\u6625");
                    citys.add("\u9633\u897f");
                }
                // Ends case 18; falling through would run case 19's chain.
                break;
            }
            // Case 19 branches on iCity 0 to 8 and 11 to 13; of CreateCity2's 14 names for index
            // 19, positions 9 and 10 add nothing here.
            case 19:// 广西
            {
                if (iCity == 0) {
                    // Branch 0 appends 23 names, the largest block under province 19.
                    citys.add("\u5e02\u90ca");
                    citys.add("\u9095\u5b81");
                    citys.add("\u57ce\u5317");
                    citys.add("\u6c5f\u5357");
                    citys.add("\u6c38\u65b0");
                    citys.add("\u9f99\u5dde");
                    citys.add("\u65b0\u57ce");
                    citys.add("\u5174\u5b81");
                    citys.add("\u5927\u65b0");
                    citys.add("\u5929\u7b49");
                    citys.add("\u5b81\u660e");
                    citys.add("\u9a6c\u5c71");
                    citys.add("\u6276\u7ee5");
                    citys.add("\u5d07\u5de6");
                    citys.add("\u5bbe\u9633");
                    citys.add("\u4e0a\u6797");
                    citys.add("\u9686\u5b89");
                    citys.add("\u4e03\u661f");
                    citys.add("\u51ed\u7965");
                    citys.add("\u6a2a\u53bf");
                    citys.add("\u6b66\u9e23");
                    citys.add("\u53e0\u5f69");
                    citys.add("\u8c61\u5c71");
                } else if (iCity == 1) {
                    // Branch 1 appends 17 names.
                    citys.add("\u91d1\u79c0\u7476\u65cf\u81ea\u6cbb");
                    citys.add("\u5ffb\u57ce");
                    citys.add("\u4e09\u6c5f\u4f97\u65cf\u81ea\u6cbb");
                    citys.add("\u878d\u6c34\u82d7\u65cf\u81ea\u6cbb");
                    citys.add("\u6b66\u5ba3");
                    citys.add("\u6765\u5bbe");
                    citys.add("\u878d\u5b89");
                    citys.add("\u5408\u5c71");
                    citys.add("\u9e7f\u5be8");
                    citys.add("\u8c61\u5dde");
                    citys.add("\u5e02\u90ca");
                    citys.add("\u67f3\u6c5f");
                    citys.add("\u67f3\u57ce");
                    citys.add("\u9c7c\u5cf0");
                    citys.add("\u67f3\u5357");
                    citys.add("\u67f3\u5317");
                    citys.add("\u57ce\u4e2d");
                } else if (iCity == 2) {
                    // Branch 2 appends 13 names.
                    citys.add("\u9f99\u80dc\u5404\u65cf\u81ea\u6cbb");
                    citys.add("\u8d44\u6e90");
                    citys.add("\u5e73\u4e50");
                    citys.add("\u8354\u6d66");
                    citys.add("\u5174\u5b89");
                    citys.add("\u6c38\u798f");
                    citys.add("\u704c\u9633");
                    citys.add("\u4e34\u6842");
                    citys.add("\u7075\u5ddd");
                    citys.add("\u5168\u5dde");
                    citys.add("\u79c0\u5cf0");
                    citys.add("\u96c1\u5c71");
                    citys.add("\u9633\u6714");
                } else if (iCity == 3) {
                    // Branch 3 appends 7 names.
                    citys.add("\u8499\u5c71");
                    citys.add("\u5c91\u6eaa");
                    citys.add("\u82cd\u68a7");
                    citys.add("\u85e4\u53bf");
                    citys.add("\u4e07\u79c0");
                    citys.add("\u8776\u5c71");
                    citys.add("\u5e02\u90ca");
                } else if (iCity == 4) {
                    // Branch 4 appends 5 names.
                    citys.add("\u9646\u5ddd");
                    citys.add("\u535a\u767d");
                    citys.add("\u7389\u5dde");
                    citys.add("\u5317\u6d41");
                    citys.add("\u5bb9\u53bf");
                } else if (iCity == 5) {
                    // Branch 5 appends 4 names.
                    citys.add("\u5408\u6d66");
                    citys.add("\u6d77\u57ce");
                    citys.add("\u94f6\u6d77");
                    citys.add("\u94c1\u5c71\u6e2f");
                } else if (iCity == 6) {
                    // Branch 6 appends 4 names.
                    citys.add("\u5bcc\u5ddd\u7476\u65cf\u81ea\u6cbb");
                    citys.add("\u8d3a\u5dde");
                    citys.add("\u662d\u5e73");
                    citys.add("\u949f\u5c71");
                } else if (iCity == 7) {
                    // Branch 7 appends 11 names.
                    citys.add("\u7f57\u57ce\u4eeb\u4f6c\u65cf\u81ea\u6cbb");
                    citys.add("\u73af\u6c5f\u6bdb\u5357\u65cf\u81ea\u6cbb");
                    citys.add("\u5df4\u9a6c\u7476\u65cf\u81ea\u6cbb");
                    citys.add("\u90fd\u5b89\u7476\u65cf\u81ea\u6cbb");
                    citys.add("\u5927\u5316\u7476\u65cf\u81ea\u6cbb");
                    citys.add("\u5929\u5ce8");
                    citys.add("\u51e4\u5c71");
                    citys.add("\u4e1c\u5170");
                    citys.add("\u6cb3\u6c60");
                    citys.add("\u5b9c\u5dde");
                    citys.add("\u5357\u4e39");
                } else if (iCity == 8) {
                    // Branch 8 appends 12 names; the chain next tests 11, so 9 and 10 reach no
                    // branch.
                    citys.add("\u897f\u6797");
                    citys.add("\u7530\u6797");
                    citys.add("\u9686\u6797\u5404\u65cf\u81ea\u6cbb");
                    citys.add("\u90a3\u5761");
                    citys.add("\u51cc\u4e91");
                    citys.add("\u4e50\u4e1a");
                    citys.add("\u5e73\u679c");
                    citys.add("\u5fb7\u4fdd");
                    citys.add("\u9756\u897f");
                    citys.add("\u767e\u8272");
                    citys.add("\u7530\u9633");
                    citys.add("\u7530\u4e1c");
                } else if (iCity == 11) {
                    // Branch 11 appends 4 names.
                    citys.add("\u5e73\u5357");
                    citys.add("\u6e2f\u5317");
                    citys.add("\u6e2f\u5357");
                    citys.add("\u6842\u5e73");
                } else if (iCity == 12) {
                    // Branch 12 appends 4 names.
                    citys.add("\u4e0a\u601d");
                    citys.add("\u6e2f\u53e3");
                    citys.add("\u574a\u57ce");
                    citys.add("\u4e1c\u5174");
                } else if (iCity == 13) {
                    // Branch 13 appends 4 names and closes the chain.
                    citys.add("\u6d66\u5317");
                    citys.add("\u94a6\u5357");
                    citys.add("\u94a6\u5317");
                    citys.add("\u7075\u5c71");
                }
                // Without this break, case 20's three names would be added after this branch's
                // block.
                break;
            }
            // Case 20 does not read iCity and always appends three names, so an empty list ends at
            // size 3 for every iCity.
            case 20:// 海南
            {
                citys.add("\u6d77\u53e3");
                citys.add("\u4e09\u4e9a");
                citys.add("\u4e1c\u65b9");
                // Ends case 20; falling through would append case 21's 40 names, for 43 entries.
                break;
            }
            // Case 21 appends 40 names unconditionally, the largest fixed block in this method.
            case 21:// 重庆
            {
                // On an empty list these adds fill positions 0 to 39, whatever iCity holds.
                citys.add("\u5408\u5ddd");
                citys.add("\u4e07\u5dde");
                citys.add("\u6daa\u9675");
                citys.add("\u9ed4\u6c5f");
                citys.add("\u53cc\u6865");
                citys.add("\u6e1d\u5317");
                citys.add("\u5df4\u5357");
                citys.add("\u5357\u5cb8");
                citys.add("\u5317\u789a");
                citys.add("\u4e07\u76db");
                citys.add("\u6c5f\u5317");
                citys.add("\u6c99\u576a\u575d");
                citys.add("\u4e5d\u9f99\u5761");
                citys.add("\u79c0\u5c71\u571f\u5bb6\u65cf\u82d7\u65cf\u81ea\u6cbb");
                citys.add("\u6e1d\u4e2d");
                citys.add("\u5927\u6e21\u53e3");
                citys.add("\u77f3\u67f1\u571f\u5bb6\u65cf\u81ea\u6cbb");
                citys.add("\u5f6d\u6c34\u82d7\u65cf\u571f\u5bb6\u65cf\u81ea\u6cbb");
                citys.add("\u9149\u9633\u571f\u5bb6\u65cf\u82d7\u65cf\u81ea\u6cbb");
                citys.add("\u5949\u8282");
                citys.add("\u4e91\u9633");
                citys.add("\u5fe0\u53bf");
                citys.add("\u5f00\u53bf");
                citys.add("\u5deb\u6eaa");
                citys.add("\u5deb\u5c71");
                citys.add("\u4e30\u90fd");
                citys.add("\u57ce\u53e3");
                citys.add("\u6881\u5e73");
                citys.add("\u74a7\u5c71");
                citys.add("\u57ab\u6c5f");
                citys.add("\u6b66\u9686");
                citys.add("\u94dc\u6881");
                citys.add("\u5927\u8db3");
                citys.add("\u8363\u660c");
                citys.add("\u957f\u5bff");
                citys.add("\u7da6\u6c5f");
                citys.add("\u6f7c\u5357");
                citys.add("\u6c38\u5ddd");
                citys.add("\u6c5f\u6d25");
                citys.add("\u5357\u5ddd");
                // Without this break, control would enter case 22's chain and could add a second
                // block.
                break;
            }
            // Case 22 branches on iCity 0 to 7 and 9 to 17; of CreateCity2's 21 names for index
            // 22, positions 8 and 18 to 20 return the list unchanged.
            case 22:// 四川
            {
                if (iCity == 0) {
                    // Branch 0 appends 19 names, the largest block under province 22.
                    citys.add("\u91d1\u5802");
                    citys.add("\u909b\u5d03");
                    citys.add("\u90fd\u6c5f\u5830");
                    citys.add("\u5f6d\u5dde");
                    citys.add("\u9f99\u6cc9\u9a7f");
                    citys.add("\u9752\u767d\u6c5f");
                    citys.add("\u5d07\u5dde");
                    citys.add("\u91d1\u725b");
                    citys.add("\u6b66\u4faf");
                    citys.add("\u6210\u534e");
                    citys.add("\u65b0\u6d25");
                    citys.add("\u9752\u7f8a");
                    citys.add("\u9526\u6c5f");
                    citys.add("\u65b0\u90fd");
                    citys.add("\u5927\u9091");
                    citys.add("\u84b2\u6c5f");
                    citys.add("\u53cc\u6d41");
                    citys.add("\u6e29\u6c5f");
                    citys.add("\u90eb\u53bf");
                } else if (iCity == 1) {
                    // Branch 1 appends 5 names.
                    citys.add("\u7c73\u6613");
                    citys.add("\u76d0\u8fb9");
                    citys.add("\u4e1c\u533a");
                    citys.add("\u897f\u533a");
                    citys.add("\u4ec1\u548c");
                } else if (iCity == 2) {
                    // Branch 2 appends 6 names.
                    citys.add("\u6cbf\u6ee9");
                    citys.add("\u8363\u53bf");
                    citys.add("\u5bcc\u987a");
                    citys.add("\u81ea\u6d41\u4e95");
                    citys.add("\u8d21\u4e95");
                    citys.add("\u5927\u5b89");
                } else if (iCity == 3) {
                    // Branch 3 appends 9 names.
                    citys.add("\u6893\u6f7c");
                    citys.add("\u5317\u5ddd");
                    citys.add("\u5e73\u6b66");
                    citys.add("\u4e09\u53f0");
                    citys.add("\u76d0\u4ead");
                    citys.add("\u5b89\u53bf");
                    citys.add("\u6daa\u57ce");
                    citys.add("\u6e38\u4ed9");
                    citys.add("\u6c5f\u6cb9");
                } else if (iCity == 4) {
                    // Branch 4 appends 9 names.
                    citys.add("\u83b2\u5b89");
                    citys.add("\u4eea\u9647");
                    citys.add("\u897f\u5145");
                    citys.add("\u9606\u4e2d");
                    citys.add("\u5357\u90e8");
                    citys.add("\u8425\u5c71");
                    citys.add("\u987a\u5e86");
                    citys.add("\u9ad8\u576a");
                    citys.add("\u5609\u9675");
                } else if (iCity == 5) {
                    // Branch 5 appends 17 names.
                    citys.add("\u96f7\u6ce2");
                    citys.add("\u6728\u91cc\u85cf\u65cf\u81ea\u6cbb");
                    citys.add("\u8d8a\u897f");
                    citys.add("\u7518\u6d1b");
                    citys.add("\u7f8e\u59d1");
                    citys.add("\u662d\u89c9");
                    citys.add("\u559c\u5fb7");
                    citys.add("\u5195\u5b81");
                    citys.add("\u666e\u683c");
                    citys.add("\u5e03\u62d6");
                    citys.add("\u91d1\u9633");
                    citys.add("\u4f1a\u7406");
                    citys.add("\u4f1a\u4e1c");
                    citys.add("\u5b81\u5357");
                    citys.add("\u897f\u660c");
                    citys.add("\u76d0\u6e90");
                    citys.add("\u5fb7\u660c");
                } else if (iCity == 6) {
                    // Branch 6 appends 10 names.
                    citys.add("\u5c4f\u5c71");
                    citys.add("\u7b60\u8fde");
                    citys.add("\u73d9\u53bf");
                    citys.add("\u5174\u6587");
                    citys.add("\u6c5f\u5b89");
                    citys.add("\u957f\u5b81");
                    citys.add("\u9ad8\u53bf");
                    citys.add("\u7fe0\u5c4f");
                    citys.add("\u5b9c\u5bbe");
                    citys.add("\u5357\u6eaa");
                } else if (iCity == 7) {
                    // Branch 7 appends 11 names; the next test is for 9, so iCity 8 skips every
                    // branch.
                    citys.add("\u5ce8\u8fb9\u5f5d\u65cf\u81ea\u6cbb");
                    citys.add("\u9a6c\u8fb9\u5f5d\u65cf\u81ea\u6cbb");
                    citys.add("\u4e95\u7814");
                    citys.add("\u5939\u6c5f");
                    citys.add("\u6c90\u5ddd");
                    citys.add("\u91d1\u53e3\u6cb3");
                    citys.add("\u5ce8\u7709\u5c71");
                    citys.add("\u728d\u4e3a");
                    citys.add("\u5e02\u4e2d");
                    citys.add("\u6c99\u6e7e");
                    citys.add("\u4e94\u901a\u6865");
                } else if (iCity == 9) {
                    // Branch 9 appends 8 names.
                    citys.add("\u82a6\u5c71");
                    citys.add("\u5b9d\u5174");
                    citys.add("\u6c49\u6e90");
                    citys.add("\u77f3\u68c9");
                    citys.add("\u5929\u5168");
                    citys.add("\u96e8\u57ce");
                    citys.add("\u540d\u5c71");
                    citys.add("\u8365\u7ecf");
                } else if (iCity == 10) {
                    // Branch 10 appends 7 names.
                    citys.add("\u53e4\u853a");
                    citys.add("\u6cf8\u53bf");
                    citys.add("\u5408\u6c5f");
                    citys.add("\u53d9\u6c38");
                    citys.add("\u6c5f\u9633");
                    citys.add("\u7eb3\u6eaa");
                    citys.add("\u9f99\u9a6c\u6f6d");
                } else if (iCity == 11) {
                    // Branch 11 appends 4 names.
                    citys.add("\u83b2\u6eaa");
                    citys.add("\u5c04\u6d2a");
                    citys.add("\u5927\u82f1");
                    citys.add("\u5e02\u4e2d");
                } else if (iCity == 12) {
                    // Branch 12 appends 12 names.
                    citys.add("\u963f\u575d");
                    citys.add("\u82e5\u5c14\u76d6");
                    citys.add("\u7ea2\u539f");
                    citys.add("\u91d1\u53bf");
                    citys.add("\u9ed1\u6c34");
                    citys.add("\u58e4\u5858");
                    citys.add("\u677e\u6f58");
                    citys.add("\u4e5d\u5be8\u6c9f");
                    citys.add("\u91d1\u5ddd");
                    citys.add("\u9a6c\u5c14\u5eb7");
                    citys.add("\u6c76\u53bf");
                    citys.add("\u8302\u53bf");
                } else if (iCity == 13) {
                    // Branch 13 appends 4 names.
                    citys.add("\u5357\u6c5f");
                    citys.add("\u5e73\u660c");
                    citys.add("\u5df4\u5dde");
                    citys.add("\u901a\u6c5f");
                } else if (iCity == 14) {
                    // Branch 14 appends 7 names.
                    citys.add("\u5f00\u6c5f");
                    citys.add("\u5927\u7af9");
                    citys.add("\u6e20\u53bf");
                    citys.add("\u4e07\u6e90");
                    citys.add("\u8fbe\u53bf");
                    citys.add("\u5ba3\u6c49");
                    citys.add("\u901a\u5ddd");
                } else if (iCity == 15) {
                    // Branch 15 appends 5 names.
                    citys.add("\u90bb\u6c34");
                    citys.add("\u534e\u84e5");
                    citys.add("\u5cb3\u6c60");
                    citys.add("\u6b66\u80dc");
                    citys.add("\u5e7f\u5b89");
                } else if (iCity == 16) {
                    // Branch 16 appends 5 names.
                    citys.add("\u4e2d\u6c5f");
                    citys.add("\u4ec0\u90a1");
                    citys.add("\u7ef5\u7af9");
                    citys.add("\u7f57\u6c5f");
                    citys.add("\u65cc\u9633");
                } else if (iCity == 17) {
                    // Branch 17 appends 11 names and ends the chain; 18 and above match nothing.
                    citys.add("\u7b80\u9633");
                    citys.add("\u4e50\u81f3");
                    citys.add("\u4e39\u68f1");
                    citys.add("\u9752\u795e");
                    citys.add("\u96c1\u6c5f");
                    citys.add("\u4ec1\u5bff");
                    citys.add("\u5f6d\u5c71");
                    citys.add("\u6d2a\u96c5");
                    citys.add("\u5b89\u5cb3");
                    citys.add("\u7709\u5c71");
                    citys.add("\u4e1c\u5761");
                }
                // Ends case 22; a fall-through would run case 23's chain.
                break;
            }
            // Case 23 branches on iCity 0 to 4, 6, 7, 10 and 12; of CreateCity2's 13 names for
            // index 23, positions 5, 8, 9 and 11 add nothing.
            case 23:// 贵州
            {
                if (iCity == 0) {
                    // Branch 0 appends 9 names.
                    citys.add("\u5f00\u9633");
                    citys.add("\u4fee\u6587");
                    citys.add("\u767d\u4e91");
                    citys.add("\u5c0f\u6cb3");
                    citys.add("\u6e05\u9547");
                    citys.add("\u4e91\u5ca9");
                    citys.add("\u82b1\u6eaa");
                    citys.add("\u4e4c\u5f53");
                    citys.add("\u5357\u660e");
                } else if (iCity == 1) {
                    // Branch 1 appends 14 names.
                    citys.add("\u9075\u4e49");
                    citys.add("\u7ea2\u82b1\u5c97");
                    citys.add("\u6c47\u5ddd");
                    citys.add("\u6850\u6893");
                    citys.add("\u7ee5\u9633");
                    citys.add("\u6b63\u5b89");
                    citys.add("\u9053\u771f\u4ee1\u4f6c\u65cf\u82d7\u65cf\u81ea\u6cbb");
                    citys.add("\u52a1\u5ddd\u4ee1\u4f6c\u65cf\u82d7\u65cf\u81ea\u6cbb");
                    citys.add("\u51e4\u5188");
                    citys.add("\u6e44\u6f6d");
                    citys.add("\u4f59\u5e86");
                    citys.add("\u4e60\u6c34");
                    citys.add("\u8d64\u6c34");
                    citys.add("\u4ec1\u6000");
                } else if (iCity == 2) {
                    // Branch 2 appends 6 names.
                    citys.add("\u9547\u5b81\u5e03\u4f9d\u65cf\u82d7\u65cf\u81ea\u6cbb");
                    citys.add("\u7d2b\u4e91\u82d7\u65cf\u5e03\u4f9d\u65cf\u81ea\u6cbb");
                    citys.add("\u5e73\u576a");
                    citys.add("\u666e\u5b9a");
                    citys.add("\u5e03\u4f9d\u65cf\u82d7\u65cf\u81ea\u6cbb");
                    citys.add("\u897f\u79c0");
                } else if (iCity == 3) {
                    // Branch 3 appends 12 names.
                    citys.add("\u9f99\u91cc");
                    citys.add("\u60e0\u6c34");
                    citys.add("\u4e09\u90fd\u6c34\u65cf\u81ea\u6cbb");
                    citys.add("\u5e73\u5858");
                    citys.add("\u7f57\u7538");
                    citys.add("\u957f\u987a");
                    citys.add("\u8d35\u5b9a");
                    citys.add("\u74ee\u5b89");
                    citys.add("\u72ec\u5c71");
                    citys.add("\u90fd\u5300");
                    citys.add("\u798f\u6cc9");
                    citys.add("\u8354\u6ce2");
                } else if (iCity == 4) {
                    // Branch 4 appends 4 names; the next test is for 6, so iCity 5 matches
                    // nothing.
                    citys.add("\u6c34\u57ce");
                    citys.add("\u949f\u5c71");
                    citys.add("\u76d8\u53bf");
                    citys.add("\u516d\u679d\u7279");
                } else if (iCity == 6) {
                    // Branch 6 appends 10 names.
                    citys.add("\u677e\u6843\u82d7\u65cf\u81ea\u6cbb");
                    citys.add("\u4e07\u5c71\u7279");
                    citys.add("\u7389\u5c4f\u4f97\u65cf\u81ea\u6cbb");
                    citys.add("\u5370\u6c5f\u571f\u5bb6\u65cf\u82d7\u65cf\u81ea\u6cbb");
                    citys.add("\u6cbf\u6cb3\u571f\u5bb6\u65cf\u81ea\u6cbb");
                    citys.add("\u77f3\u9621");
                    citys.add("\u601d\u5357");
                    citys.add("\u5fb7\u6c5f");
                    citys.add("\u94dc\u4ec1");
                    citys.add("\u6c5f\u53e3");
                } else if (iCity == 7) {
                    // Branch 7 appends 8 names; the chain then tests 10, skipping 8 and 9.
                    citys.add("\u7eb3\u96cd");
                    citys.add("\u8d6b\u7ae0");
                    citys.add("\u9ed4\u897f");
                    citys.add("\u91d1\u6c99");
                    citys.add("\u7ec7\u91d1");
                    citys.add("\u54b8\u5b81\u5f5d\u65cf\u56de\u65cf\u82d7\u65cf\u81ea\u6cbb");
                    citys.add("\u6bd5\u8282");
                    citys.add("\u5927\u65b9");
                } else if (iCity == 10) {
                    // Branch 10 appends 16 names, the largest block under province 23.
                    citys.add("\u4e39\u5be8");
                    citys.add("\u4ece\u6c5f");
                    citys.add("\u96f7\u5c71");
                    citys.add("\u9ebb\u6c5f");
                    citys.add("\u53f0\u6c5f");
                    citys.add("\u9ece\u5e73");
                    citys.add("\u6995\u6c5f");
                    citys.add("\u5929\u67f1");
                    citys.add("\u9526\u5c4f");
                    citys.add("\u5251\u6cb3");
                    citys.add("\u4e09\u7a57");
                    citys.add("\u9547\u8fdc");
                    citys.add("\u5c91\u5de9");
                    citys.add("\u51ef\u91cc");
                    citys.add("\u9ec4\u5e73");
                    citys.add("\u65bd\u79c9");
                } else if (iCity == 12) {
                    // Branch 12 appends 8 names and is the last branch in this province.
                    citys.add("\u518c\u4ea8");
                    citys.add("\u5b89\u9f99");
                    citys.add("\u6674\u9686");
                    citys.add("\u8d1e\u4e30");
                    citys.add("\u671b\u8c1f");
                    citys.add("\u5174\u4e49");
                    citys.add("\u5174\u4ec1");
                    citys.add("\u666e\u5b89");
                }
                // Without this break, case 24's chain would run as well.
                break;
            }
            // Case 24 has 16 branches, iCity 0 to 15, one per name in CreateCity2's list for index
            // 24.
            case 24:// 云南
            {
                if (iCity == 0) {
                    // Branch 0 appends 14 names, the largest block under province 24.
                    citys.add("\u7984\u529d\u5f5d\u65cf\u82d7\u65cf\u81ea\u6cbb");
                    citys.add("\u5bfb\u7538\u56de\u65cf\u5f5d\u65cf\u81ea\u6cbb");
                    citys.add("\u5b9c\u826f");
                    citys.add("\u5d69\u660e");
                    citys.add("\u77f3\u6797\u5f5d\u65cf\u81ea\u6cbb");
                    citys.add("\u5448\u8d21");
                    citys.add("\u666e\u5b81");
                    citys.add("\u5bcc\u6c11");
                    citys.add("\u897f\u5c71");
                    citys.add("\u4e1c\u5ddd");
                    citys.add("\u5b89\u5b81");
                    citys.add("\u76d8\u9f99");
                    citys.add("\u4e94\u534e");
                    citys.add("\u5b98\u6e21");
                } else if (iCity == 1) {
                    // Branch 1 appends 9 names.
                    citys.add("\u5e08\u5b97");
                    citys.add("\u9646\u826f");
                    citys.add("\u4f1a\u6cfd");
                    citys.add("\u6cbe\u76ca");
                    citys.add("\u5bcc\u6e90");
                    citys.add("\u7f57\u95f0");
                    citys.add("\u9e92\u9e9f");
                    citys.add("\u5ba3\u5a01");
                    citys.add("\u9a6c\u9f99");
                } else if (iCity == 2) {
                    // Branch 2 appends 10 names.
                    citys.add("\u5143\u8c0b");
                    citys.add("\u6b66\u5b9a");
                    citys.add("\u7984\u4e30");
                    citys.add("\u59da\u5b89");
                    citys.add("\u5927\u59da");
                    citys.add("\u6c38\u4ec1");
                    citys.add("\u53cc\u67cf");
                    citys.add("\u725f\u5b9a");
                    citys.add("\u5357\u534e");
                    citys.add("\u695a\u96c4\u5f5d\u65cf\u81ea\u6cbb\u5dde");
                } else if (iCity == 3) {
                    // Branch 3 appends 10 names.
                    citys.add("\u897f\u76df\u4f64\u65cf\u81ea\u6cbb");
                    citys.add("\u6c5f\u57ce\u54c8\u5c3c\u65cf\u5f5d\u65cf\u81ea\u6cbb");
                    citys.add("\u5b5f\u8fde\u50a3\u65cf\u62c9\u795c\u65cf\u4f64\u65cf\u81ea\u6cbb");
                    citys.add("\u6f9c\u6ca7\u62c9\u795c\u65cf\u81ea\u6cbb");
                    citys.add("\u666f\u4e1c\u5f5d\u65cf\u81ea\u6cbb");
                    citys.add("\u666f\u8c37\u50a3\u65cf\u5f5d\u65cf\u81ea\u6cbb");
                    citys.add("\u9547\u6c85\u5f5d\u65cf\u54c8\u5c3c\u65cf\u62c9\u795c\u65cf\u81ea\u6cbb");
                    citys.add("\u601d\u8305");
                    citys.add("\u666e\u6d31\u54c8\u5c3c\u65cf\u5f5d\u65cf\u81ea\u6cbb");
                    citys.add("\u58a8\u6c5f\u54c8\u5c3c\u65cf\u81ea\u6cbb");
                } else if (iCity == 4) {
                    // Branch 4 appends 4 names.
                    citys.add("\u7ef4\u897f");
                    citys.add("\u9999\u683c\u91cc\u62c9");
                    citys.add("\u5fb7\u94a6");
                    citys.add("\u4e2d\u7538");
                } else if (iCity == 5) {
                    // Branch 5 appends 4 names.
                    citys.add("\u5b81\u8497\u5f5d\u65cf\u81ea\u6cbb");
                    citys.add("\u4e3d\u6c5f\u7eb3\u897f\u65cf\u81ea\u6cbb");
                    citys.add("\u6c38\u80dc");
                    citys.add("\u534e\u576a");
                } else if (iCity == 6) {
                    // Branch 6 appends 11 names.
                    citys.add("\u5a01\u4fe1");
                    citys.add("\u6c34\u5bcc");
                    citys.add("\u7ee5\u6c5f");
                    citys.add("\u9547\u96c4");
                    citys.add("\u5f5d\u826f");
                    citys.add("\u76d0\u6d25");
                    citys.add("\u5927\u5173");
                    citys.add("\u6c38\u5584");
                    citys.add("\u662d\u901a\u5730");
                    citys.add("\u9c81\u7538");
                    citys.add("\u5de7\u5bb6");
                } else if (iCity == 7) {
                    // Branch 7 appends 12 names.
                    citys.add("\u6f3e\u6fde\u5f5d\u65cf\u81ea\u6cbb");
                    citys.add("\u5357\u6da7\u5f5d\u65cf\u81ea\u6cbb");
                    citys.add("\u5dcd\u5c71\u5f5d\u65cf\u56de\u65cf\u81ea\u6cbb");
                    citys.add("\u6d31\u6e90");
                    citys.add("\u5251\u5ddd");
                    citys.add("\u9e64\u5e86");
                    citys.add("\u5f25\u6e21");
                    citys.add("\u6c38\u5e73");
                    citys.add("\u4e91\u9f99");
                    citys.add("\u5927\u7406");
                    citys.add("\u7965\u4e91");
                    citys.add("\u5bbe\u5ddd");
                } else if (iCity == 8) {
                    // Branch 8 appends 5 names.
                    citys.add("\u9f99\u9675");
                    citys.add("\u660c\u5b81");
                    citys.add("\u9686\u9633");
                    citys.add("\u65bd\u7538");
                    citys.add("\u817e\u51b2");
                } else if (iCity == 9) {
                    // Branch 9 appends 13 names.
                    citys.add("\u6cb3\u53e3");
                    citys.add("\u7ea2\u6cb3");
                    citys.add("\u91d1\u5e73");
                    citys.add("\u7eff\u6625");
                    citys.add("\u5f25\u52d2");
                    citys.add("\u6cf8\u897f");
                    citys.add("\u5143\u9633");
                    citys.add("\u5c4f\u8fb9");
                    citys.add("\u5efa\u6c34");
                    citys.add("\u77f3\u5c4f");
                    citys.add("\u4e2a\u65e7");
                    citys.add("\u5f00\u8fdc");
                    citys.add("\u8499\u81ea");
                } else if (iCity == 10) {
                    // Branch 10 appends three names, the smallest block under province 24.
                    citys.add("\u666f\u6d2a");
                    citys.add("\u52d0\u6d77");
                    citys.add("\u52d0\u814a");
                } else if (iCity == 11) {
                    // Branch 11 appends 5 names.
                    citys.add("\u76c8\u6c5f");
                    citys.add("\u9647\u5ddd");
                    citys.add("\u745e\u4e3d");
                    citys.add("\u6f5e\u897f");
                    citys.add("\u6881\u6cb3");
                } else if (iCity == 12) {
                    // Branch 12 appends 8 names.
                    citys.add("\u803f\u9a6c\u50a3\u65cf\u4f64\u65cf\u81ea\u6cbb");
                    citys.add("\u6ca7\u6e90\u4f64\u65cf\u81ea\u6cbb");
                    citys.add("\u6c38\u5fb7");
                    citys.add("\u5eb7\u53bf");
                    citys.add("\u53cc\u6c5f\u62c9\u795c\u65cf\u4f64\u65cf\u5e03\u6717\u65cf\u50a3\u65cf");
                    citys.add("\u4e34\u6ca7");
                    citys.add("\u51e4\u5e86");
                    citys.add("\u4e91\u53bf");
                } else if (iCity == 13) {
                    // Branch 13 appends 8 names.
                    citys.add("\u5e7f\u5357");
                    citys.add("\u5bcc\u5b81");
                    citys.add("\u9ebb\u6817\u5761");
                    citys.add("\u9a6c\u5173");
                    citys.add("\u4e18\u5317");
                    citys.add("\u6587\u5c71");
                    citys.add("\u781a\u5c71");
                    citys.add("\u897f\u7574");
                } else if (iCity == 14) {
                    // Branch 14 appends 9 names.
                    citys.add("\u5ce8\u5c71\u5f5d\u65cf\u81ea\u6cbb");
                    citys.add("\u65b0\u5e73\u5f5d\u65cf\u50a3\u65cf\u81ea\u6cbb");
                    citys.add("\u5143\u6c5f\u54c8\u5c3c\u65cf\u5f5d\u65cf\u50a3\u65cf\u81ea\u6cbb");
                    citys.add("\u901a\u6d77");
                    citys.add("\u534e\u5b81");
                    citys.add("\u6613\u95e8");
                    citys.add("\u7ea2\u5854");
                    citys.add("\u5ddd\u53bf");
                    citys.add("\u6f84\u6c5f");
                } else if (iCity == 15) {
                    // Branch 15 appends 4 names and closes the chain.
                    citys.add("\u5170\u576a\u767d\u65cf\u666e\u7c73\u65cf\u81ea\u6cbb");
                    citys.add("\u6cf8\u6c34");
                    citys.add("\u798f\u8d21");
                    citys.add("\u8d21\u5c71\u72ec\u9f99\u65cf\u6012\u65cf\u81ea\u6cbb");
                }
                // Ends case 24; falling through would run case 25's chain.
                break;
            }
            // Case 25 branches on iCity 0 to 4, 6 and 7; CreateCity2 lists 8 names for index 25,
            // so position 5 adds nothing here.
            case 25:// 西藏
            {
                if (iCity == 0) {
                    // Branch 0 appends 8 names.
                    citys.add("\u8fbe\u5b5c");
                    citys.add("\u58a8\u7af9\u6c5f\u5361");
                    citys.add("\u5c3c\u6728");
                    citys.add("\u66f2\u6c34");
                    citys.add("\u5806\u9f99\u5fb7\u5e86");
                    citys.add("\u57ce\u5173");
                    citys.add("\u6797\u5468");
                    citys.add("\u5f53\u96c4");
                } else if (iCity == 1) {
                    // Branch 1 appends 12 names.
                    citys.add("\u9686\u5b50");
                    citys.add("\u9519\u90a3");
                    citys.add("\u6d6a\u5361\u5b50");
                    citys.add("\u63aa\u7f8e");
                    citys.add("\u6d1b\u624e");
                    citys.add("\u52a0\u6773");
                    citys.add("\u6851\u65e5");
                    citys.add("\u743c\u7ed3");
                    citys.add("\u66f2\u677e");
                    citys.add("\u4e43\u4e1c");
                    citys.add("\u624e\u8944");
                    citys.add("\u8d21\u560e");
                } else if (iCity == 2) {
                    // Branch 2 appends 18 names, the largest block under province 25.
                    citys.add("\u5357\u6728\u6797");
                    citys.add("\u6c5f\u5b5c");
                    citys.add("\u5b9a\u65e5");
                    citys.add("\u8428\u560e");
                    citys.add("\u5c97\u5df4");
                    citys.add("\u65e5\u5580\u5219");
                    citys.add("\u4e9a\u4e1c");
                    citys.add("\u5409\u9686");
                    citys.add("\u8042\u62c9\u6728");
                    citys.add("\u5eb7\u9a6c");
                    citys.add("\u5b9a\u7ed3");
                    citys.add("\u4ef2\u5df4");
                    citys.add("\u8c22\u901a\u95e8");
                    citys.add("\u767d\u6717");
                    citys.add("\u4ec1\u5e03");
                    citys.add("\u8428\u8fe6");
                    citys.add("\u62c9\u5b5c");
                    citys.add("\u6602\u4ec1");
                } else if (iCity == 3) {
                    // Branch 3 appends 10 names.
                    citys.add("\u5c3c\u739b");
                    citys.add("\u7d22\u53bf");
                    citys.add("\u73ed\u6208");
                    citys.add("\u5df4\u9752");
                    citys.add("\u8042\u8363");
                    citys.add("\u5b89\u591a");
                    citys.add("\u7533\u624e");
                    citys.add("\u90a3\u66f2");
                    citys.add("\u5609\u9ece");
                    citys.add("\u6bd4\u5982");
                } else if (iCity == 4) {
                    // Branch 4 appends 7 names; the next test is for 6, so iCity 5 skips every
                    // branch.
                    citys.add("\u6717\u53bf");
                    citys.add("\u58a8\u8131");
                    citys.add("\u6ce2\u5bc6");
                    citys.add("\u5bdf\u9685");
                    citys.add("\u6797\u829d");
                    citys.add("\u5de5\u5e03\u6c5f\u8fbe");
                    citys.add("\u7c73\u6797");
                } else if (iCity == 6) {
                    // Branch 6 appends 11 names.
                    citys.add("\u6d1b\u9686");
                    citys.add("\u8fb9\u575d");
                    citys.add("\u516b\u5bbf");
                    citys.add("\u5de6\u8d21");
                    citys.add("\u8292\u5eb7");
                    citys.add("\u7c7b\u4e4c\u9f50");
                    citys.add("\u4e01\u9752");
                    citys.add("\u5bdf\u96c5");
                    citys.add("\u660c\u90fd");
                    citys.add("\u6c5f\u8fbe");
                    citys.add("\u8d21\u89c9");
                } else if (iCity == 7) {
                    // Branch 7 appends 6 names and is the last.
                    citys.add("\u65e5\u571f");
                    citys.add("\u9769\u5219");
                    citys.add("\u63aa\u52e4");
                    citys.add("\u5676\u5c14");
                    citys.add("\u666e\u5170");
                    citys.add("\u672d\u8fbe");
                }
                // Without this break, control would enter case 26's chain.
                break;
            }
            // Case 26 has 10 branches, iCity 0 to 9, matching CreateCity2's 10 names for index 26.
            case 26:// 陕西
            {
                if (iCity == 0) {
                    // Branch 0 appends 15 names, the largest block under province 26.
                    citys.add("\u9ad8\u9675");
                    citys.add("\u6768\u9675");
                    citys.add("\u6768\u51cc");
                    citys.add("\u84dd\u7530");
                    citys.add("\u5468\u81f3");
                    citys.add("\u6237\u53bf");
                    citys.add("\u960e\u826f");
                    citys.add("\u4e34\u6f7c");
                    citys.add("\u957f\u5b89");
                    citys.add("\u705e\u6865");
                    citys.add("\u672a\u592e");
                    citys.add("\u96c1\u5854");
                    citys.add("\u83b2\u6e56");
                    citys.add("\u65b0\u57ce");
                    citys.add("\u7891\u6797");
                } else if (iCity == 1) {
                    // Branch 1 appends 13 names.
                    citys.add("\u9ec4\u9675");
                    citys.add("\u6d1b\u5ddd");
                    citys.add("\u5b9c\u5ddd");
                    citys.add("\u9ec4\u9f99");
                    citys.add("\u5434\u65d7");
                    citys.add("\u7518\u6cc9");
                    citys.add("\u5bcc\u53bf");
                    citys.add("\u5b50\u957f");
                    citys.add("\u5b89\u585e");
                    citys.add("\u5fd7\u4e39");
                    citys.add("\u5b9d\u5854");
                    citys.add("\u5ef6\u957f");
                    citys.add("\u5ef6\u5ddd");
                } else if (iCity == 2) {
                    // Branch 2 appends 12 names.
                    citys.add("\u5434\u5821");
                    citys.add("\u6e05\u6da7");
                    citys.add("\u5b50\u6d32");
                    citys.add("\u7ee5\u5fb7");
                    citys.add("\u7c73\u8102");
                    citys.add("\u4f73\u53bf");
                    citys.add("\u6a2a\u5c71");
                    citys.add("\u9756\u8fb9");
                    citys.add("\u5b9a\u8fb9");
                    citys.add("\u6986\u9633");
                    citys.add("\u795e\u6728");
                    citys.add("\u5e9c\u8c37");
                } else if (iCity == 3) {
                    // Branch 3 appends 4 names, the smallest block under province 26.
                    citys.add("\u5b9c\u541b");
                    citys.add("\u738b\u76ca");
                    citys.add("\u5370\u53f0");
                    citys.add("\u8000\u53bf");
                } else if (iCity == 4) {
                    // Branch 4 appends 11 names.
                    citys.add("\u5408\u9633");
                    citys.add("\u5bcc\u5e73");
                    citys.add("\u84b2\u57ce");
                    citys.add("\u6f84\u57ce");
                    citys.add("\u767d\u6c34");
                    citys.add("\u534e\u53bf");
                    citys.add("\u6f7c\u5173");
                    citys.add("\u5927\u8354");
                    citys.add("\u4e34\u6e2d");
                    citys.add("\u534e\u9634");
                    citys.add("\u97e9\u57ce");
                } else if (iCity == 5) {
                    // Branch 5 appends 13 names.
                    citys.add("\u8662\u9547");
                    citys.add("\u9e9f\u6e38");
                    citys.add("\u51e4\u53bf");
                    citys.add("\u592a\u767d");
                    citys.add("\u7709\u53bf");
                    citys.add("\u9647\u53bf");
                    citys.add("\u5343\u9633");
                    citys.add("\u51e4\u7fd4");
                    citys.add("\u5c90\u5c71");
                    citys.add("\u6276\u98ce");
                    citys.add("\u6e2d\u6ee8");
                    citys.add("\u91d1\u53f0");
                    citys.add("\u5b9d\u9e21");
                } else if (iCity == 6) {
                    // Branch 6 appends 13 names.
                    citys.add("\u6b66\u529f");
                    citys.add("\u957f\u6b66");
                    citys.add("\u65ec\u9091");
                    citys.add("\u6df3\u5316");
                    citys.add("\u793c\u53bf");
                    citys.add("\u6c38\u5bff");
                    citys.add("\u5f6c\u53bf");
                    citys.add("\u4e09\u539f");
                    citys.add("\u6cfe\u9633");
                    citys.add("\u4e7e\u53bf");
                    citys.add("\u79e6\u90fd");
                    citys.add("\u6e2d\u57ce");
                    citys.add("\u5174\u5e73");
                } else if (iCity == 7) {
                    // Branch 7 appends 11 names.
                    citys.add("\u7559\u575d");
                    citys.add("\u4f5b\u576a");
                    citys.add("\u5b81\u5f3a");
                    citys.add("\u7565\u9633");
                    citys.add("\u9547\u5df4");
                    citys.add("\u6d0b\u53bf");
                    citys.add("\u897f\u4e61");
                    citys.add("\u52c9\u53bf");
                    citys.add("\u6c49\u53f0");
                    citys.add("\u5357\u90d1");
                    citys.add("\u57ce\u56fa");
                } else if (iCity == 8) {
                    // Branch 8 appends 7 names.
                    citys.add("\u4e39\u51e4");
                    citys.add("\u5c71\u9633");
                    citys.add("\u9547\u5b89");
                    citys.add("\u67de\u6c34");
                    citys.add("\u5546\u5dde");
                    citys.add("\u6d1b\u5357");
                    citys.add("\u5546\u6d1b");
                } else if (iCity == 9) {
                    // Branch 9 appends 10 names and ends the chain.
                    citys.add("\u767d\u6cb3");
                    citys.add("\u5e73\u5229");
                    citys.add("\u9547\u576a");
                    citys.add("\u65ec\u9633");
                    citys.add("\u5b81\u9655");
                    citys.add("\u7d2b\u9633");
                    citys.add("\u5c9a\u768b");
                    citys.add("\u6c49\u6ee8");
                    citys.add("\u6c49\u9634");
                    citys.add("\u77f3\u6cc9");
                }
                // Ends case 26; a fall-through would run case 27's chain.
                break;
            }
            // Case 27 branches on iCity 0, 2 to 4 and 7 to 15; of CreateCity2's 16 names for index
            // 27, positions 1, 5 and 6 return the list unchanged.
            case 27:// 甘肃
            {
                if (iCity == 0) {
                    // Branch 0 appends 8 names; the next test is for 2, so iCity 1 matches
                    // nothing.
                    citys.add("\u768b\u5170");
                    citys.add("\u6986\u4e2d");
                    citys.add("\u5b89\u5b81");
                    citys.add("\u7ea2\u53e4");
                    citys.add("\u6c38\u767b");
                    citys.add("\u57ce\u5173");
                    citys.add("\u4e03\u91cc\u6cb3");
                    citys.add("\u897f\u56fa");
                } else if (iCity == 2) {
                    // Branch 2 appends two names, the smallest block under province 27.
                    citys.add("\u91d1\u5ddd");
                    citys.add("\u6c38\u660c");
                } else if (iCity == 3) {
                    // Branch 3 appends 5 names.
                    citys.add("\u4f1a\u5b81");
                    citys.add("\u666f\u6cf0");
                    citys.add("\u767d\u94f6");
                    citys.add("\u5e73\u5ddd");
                    citys.add("\u9756\u8fdc");
                } else if (iCity == 4) {
                    // Branch 4 appends 7 names; the chain then tests 7, skipping 5 and 6.
                    citys.add("\u5f20\u5bb6\u5ddd\u56de\u65cf\u81ea\u6cbb");
                    citys.add("\u79e6\u5b89");
                    citys.add("\u7518\u8c37");
                    citys.add("\u6b66\u5c71");
                    citys.add("\u79e6\u57ce");
                    citys.add("\u5317\u9053");
                    citys.add("\u6e05\u6c34");
                } else if (iCity == 7) {
                    // Branch 7 appends 7 names.
                    citys.add("\u963f\u514b\u585e\u54c8\u8428\u514b\u65cf\u81ea\u6cbb");
                    citys.add("\u91d1\u5854");
                    citys.add("\u5b89\u897f");
                    citys.add("\u8083\u5317\u8499\u53e4\u65cf\u81ea\u6cbb");
                    citys.add("\u9152\u6cc9");
                    citys.add("\u7389\u95e8");
                    citys.add("\u6566\u714c");
                } else if (iCity == 8) {
                    // Branch 8 appends 6 names.
                    citys.add("\u9ad8\u53f0");
                    citys.add("\u5c71\u4e39");
                    citys.add("\u8083\u5357\u88d5\u56fa\u65cf\u81ea\u6cbb");
                    citys.add("\u5f20\u6396");
                    citys.add("\u6c11\u4e50");
                    citys.add("\u4e34\u6cfd");
                } else if (iCity == 9) {
                    // Branch 9 appends 4 names.
                    citys.add("\u5929\u795d\u85cf\u65cf\u81ea\u6cbb");
                    citys.add("\u6b66\u5a01");
                    citys.add("\u6c11\u52e4");
                    citys.add("\u53e4\u6d6a");
                } else if (iCity == 10) {
                    // Branch 10 appends 8 names.
                    citys.add("\u534e\u6c60");
                    citys.add("\u5408\u6c34");
                    citys.add("\u897f\u5cf0");
                    citys.add("\u5e86\u9633");
                    citys.add("\u73af\u53bf");
                    citys.add("\u6b63\u5b81");
                    citys.add("\u5b81\u53bf");
                    citys.add("\u9547\u539f");
                } else if (iCity == 11) {
                    // Branch 11 appends 7 names.
                    citys.add("\u9759\u5b81");
                    citys.add("\u5d07\u4fe1");
                    citys.add("\u534e\u4ead");
                    citys.add("\u5e84\u6d6a");
                    citys.add("\u5e73\u51c9");
                    citys.add("\u6cfe\u5ddd");
                    citys.add("\u7075\u53f0");
                } else if (iCity == 12) {
                    // Branch 12 appends 7 names.
                    citys.add("\u9647\u897f");
                    citys.add("\u6f33\u53bf");
                    citys.add("\u5cb7\u53bf");
                    citys.add("\u6e2d\u6e90");
                    citys.add("\u5b9a\u897f");
                    citys.add("\u901a\u6e2d");
                    citys.add("\u4e34\u6d2e");
                } else if (iCity == 13) {
                    // Branch 13 appends 9 names, the largest block under province 27.
                    citys.add("\u793c\u53bf");
                    citys.add("\u4e24\u5f53");
                    citys.add("\u5fbd\u53bf");
                    citys.add("\u5eb7\u53bf");
                    citys.add("\u6587\u53bf");
                    citys.add("\u897f\u548c");
                    citys.add("\u6210\u53bf");
                    citys.add("\u6b66\u90fd");
                    citys.add("\u5b95\u660c");
                } else if (iCity == 14) {
                    // Branch 14 appends 7 names.
                    citys.add("\u79ef\u77f3\u5c71\u4fdd\u5b89\u65cf\u4e1c\u4e61\u65cf\u64a4\u62c9\u65cf");
                    citys.add("\u5e7f\u6cb3");
                    citys.add("\u548c\u653f");
                    citys.add("\u4e1c\u4e61\u65cf\u81ea\u6cbb");
                    citys.add("\u4e34\u590f");
                    citys.add("\u5eb7\u4e50");
                    citys.add("\u6c38\u9756");
                } else if (iCity == 15) {
                    // Branch 15 appends 8 names and is the last.
                    citys.add("\u788c\u66f2");
                    citys.add("\u590f\u6cb3");
                    citys.add("\u821f\u66f2");
                    citys.add("\u8fed\u90e8");
                    citys.add("\u739b\u66f2");
                    citys.add("\u5408\u4f5c");
                    citys.add("\u4e34\u6f6d");
                    citys.add("\u5353\u5c3c");
                }
                // Without this break, case 28's chain would run too.
                break;
            }
            // Case 28 has 8 branches, iCity 0 to 7, one per name in CreateCity2's list for index
            // 28.
            case 28:// 青海
            {
                if (iCity == 0) {
                    // Branch 0 appends 7 names.
                    citys.add("\u57ce\u4e2d");
                    citys.add("\u57ce\u4e1c");
                    citys.add("\u57ce\u897f");
                    citys.add("\u57ce\u5317");
                    citys.add("\u5927\u901a\u56de\u65cf\u571f\u65cf\u81ea\u6cbb");
                    citys.add("\u6e5f\u4e2d");
                    citys.add("\u6e5f\u6e90");
                } else if (iCity == 1) {
                    // Branch 1 appends 5 names.
                    citys.add("\u90fd\u5170");
                    citys.add("\u5929\u5cfb");
                    citys.add("\u5fb7\u4ee4\u54c8");
                    citys.add("\u683c\u5c14\u6728");
                    citys.add("\u4e4c\u5170");
                } else if (iCity == 2) {
                    // Branch 2 appends 4 names.
                    citys.add("\u95e8\u6e90\u56de\u65cf\u81ea\u6cbb");
                    citys.add("\u6d77\u664f");
                    citys.add("\u7941\u8fde");
                    citys.add("\u521a\u5bdf");
                } else if (iCity == 3) {
                    // Branch 3 appends 6 names.
                    citys.add("\u4e92\u52a9\u571f\u65cf\u81ea\u6cbb");
                    citys.add("\u5316\u9686\u56de\u65cf\u81ea\u6cbb");
                    citys.add("\u5faa\u5316\u64a4\u62c9\u65cf\u81ea\u6cbb");
                    citys.add("\u5e73\u5b89");
                    citys.add("\u4e50\u90fd");
                    citys.add("\u6c11\u548c\u56de\u65cf\u571f\u65cf\u81ea\u6cbb");
                } else if (iCity == 4) {
                    // Branch 4 appends 4 names.
                    citys.add("\u6cb3\u5357\u8499\u53e4\u65cf\u81ea\u6cbb");
                    citys.add("\u540c\u4ec1");
                    citys.add("\u5c16\u624e");
                    citys.add("\u6cfd\u5e93");
                } else if (iCity == 5) {
                    // Branch 5 appends 5 names.
                    citys.add("\u5174\u6d77");
                    citys.add("\u8d35\u6d77");
                    citys.add("\u5171\u548c");
                    citys.add("\u540c\u5fb7");
                    citys.add("\u8d35\u5fb7");
                } else if (iCity == 6) {
                    // Branch 6 appends 6 names.
                    citys.add("\u8fbe\u65e5");
                    citys.add("\u4e45\u6cbb");
                    citys.add("\u739b\u591a");
                    citys.add("\u739b\u6c81");
                    citys.add("\u73ed\u739b");
                    citys.add("\u7518\u5fb7");
                } else if (iCity == 7) {
                    // Branch 7 appends 6 names and ends the chain.
                    citys.add("\u6cbb\u591a");
                    citys.add("\u8944\u8c26");
                    citys.add("\u66f2\u9ebb\u83b1");
                    citys.add("\u7389\u6811");
                    citys.add("\u6742\u591a");
                    citys.add("\u79f0\u591a");
                }
                // Ends case 28; falling through would run case 29's chain.
                break;
            }
            // Case 29 has 5 branches, iCity 0 to 4, matching CreateCity2's five names for index
            // 29.
            case 29:// 宁夏
            {
                if (iCity == 0) {
                    // Branch 0 appends 6 names.
                    citys.add("\u6c38\u5b81");
                    citys.add("\u8d3a\u5170");
                    citys.add("\u7075\u6b66");
                    citys.add("\u57ce\u533a");
                    citys.add("\u65b0\u57ce");
                    citys.add("\u90ca\u533a");
                } else if (iCity == 1) {
                    // Branch 1 appends 6 names.
                    citys.add("\u5e73\u7f57");
                    citys.add("\u9676\u4e50");
                    citys.add("\u60e0\u519c");
                    citys.add("\u5927\u6b66\u53e3");
                    citys.add("\u77f3\u5634\u5c71");
                    citys.add("\u77f3\u70ad\u4e95");
                } else if (iCity == 2) {
                    // Branch 2 appends 6 names.
                    citys.add("\u4e2d\u5b81");
                    citys.add("\u76d0\u6c60");
                    citys.add("\u540c\u6c81");
                    citys.add("\u5229\u901a");
                    citys.add("\u9752\u94dc\u5ce1");
                    citys.add("\u4e2d\u536b");
                } else if (iCity == 3) {
                    // Branch 3 appends 6 names.
                    citys.add("\u6cfe\u6e90");
                    citys.add("\u5f6d\u9633");
                    citys.add("\u56fa\u539f");
                    citys.add("\u6d77\u539f");
                    citys.add("\u897f\u5409");
                    citys.add("\u9686\u5fb7");
                } else if (iCity == 4) {
                    // Branch 4 appends 4 names and is the last; iCity 5 or more adds nothing.
                    citys.add("\u6d77\u539f");
                    citys.add("\u4e2d\u536b");
                    citys.add("\u6c99\u5761\u5934");
                    citys.add("\u4e2d\u5b81");
                }
                // Without this break, control would run case 30's chain.
                break;
            }
            // Case 30 branches on iCity 0 to 12 and 14; of CreateCity2's 15 names for index 30,
            // position 13 adds nothing here.
            case 30:// 新疆
            {
                if (iCity == 0) {
                    // Branch 0 appends 8 names.
                    citys.add("\u4e1c\u5c71");
                    citys.add("\u4e4c\u9c81\u6728\u9f50");
                    citys.add("\u6c34\u78e8\u6c9f");
                    citys.add("\u5934\u5c6f\u6cb3");
                    citys.add("\u5357\u6cc9");
                    citys.add("\u5929\u5c71");
                    citys.add("\u6c99\u4f9d\u5df4\u514b");
                    citys.add("\u65b0\u5e02");
                } else if (iCity == 1) {
                    // Branch 1 appends 7 names.
                    citys.add("\u548c\u5e03\u514b\u8d5b\u5c14\u8499\u53e4\u81ea\u6cbb");
                    citys.add("\u6c99\u6e7e");
                    citys.add("\u6258\u91cc");
                    citys.add("\u88d5\u6c11");
                    citys.add("\u5854\u57ce");
                    citys.add("\u4e4c\u82cf");
                    citys.add("\u989d\u654f");
                } else if (iCity == 2) {
                    // Branch 2 appends 7 names.
                    citys.add("\u5409\u6728\u4e43");
                    citys.add("\u798f\u6d77");
                    citys.add("\u54c8\u5df4\u6cb3");
                    citys.add("\u9752\u6cb3");
                    citys.add("\u963f\u52d2\u6cf0");
                    citys.add("\u5e03\u5c14\u6d25");
                    citys.add("\u5bcc\u8574");
                } else if (iCity == 3) {
                    // Branch 3 appends 4 names.
                    citys.add("\u4e4c\u5c14\u79be");
                    citys.add("\u514b\u62c9\u739b\u4f9d");
                    citys.add("\u72ec\u5c71\u5b50");
                    citys.add("\u767d\u78b1\u6ee9");
                } else if (iCity == 4) {
                    // Branch 4 appends three names.
                    citys.add("\u5410\u9c81\u756a");
                    citys.add("\u912f\u5584");
                    citys.add("\u6258\u514b\u900a");
                } else if (iCity == 5) {
                    // Branch 5 appends three names.
                    citys.add("\u535a\u4e50");
                    citys.add("\u7cbe\u6cb3");
                    citys.add("\u6e29\u6cc9");
                } else if (iCity == 6) {
                    // Branch 6 appends three names.
                    citys.add("\u54c8\u5bc6");
                    citys.add("\u4f0a\u543e");
                    citys.add("\u5df4\u91cc\u5764\u54c8\u8428\u514b\u81ea\u6cbb");
                } else if (iCity == 7) {
                    // Branch 7 appends 8 names.
                    citys.add("\u535a\u6e56");
                    citys.add("\u7109\u8005\u56de\u65cf\u81ea\u6cbb");
                    citys.add("\u548c\u9759");
                    citys.add("\u4e14\u672b");
                    citys.add("\u548c\u7855");
                    citys.add("\u5e93\u5c14\u52d2");
                    citys.add("\u8f6e\u53f0");
                    citys.add("\u5c09\u7281");
                } else if (iCity == 8) {
                    // Branch 8 appends 8 names.
                    citys.add("\u963f\u74e6\u63d0");
                    citys.add("\u67ef\u576a");
                    citys.add("\u65b0\u548c");
                    citys.add("\u62dc\u57ce");
                    citys.add("\u4e4c\u4ec0");
                    citys.add("\u963f\u514b\u82cf");
                    citys.add("\u5e93\u8f66");
                    citys.add("\u6c99\u96c5");
                } else if (iCity == 9) {
                    // Branch 9 appends 4 names.
                    citys.add("\u4e4c\u6070");
                    citys.add("\u963f\u56fe\u4ec0");
                    citys.add("\u963f\u514b\u9676");
                    citys.add("\u963f\u5408\u5947");
                } else if (iCity == 10) {
                    // Branch 10 appends 7 names.
                    citys.add("\u6c11\u4e30");
                    citys.add("\u6d1b\u6d66");
                    citys.add("\u7b56\u52d2");
                    citys.add("\u4e8e\u7530");
                    citys.add("\u548c\u7530");
                    citys.add("\u58a8\u7389");
                    citys.add("\u76ae\u5c71");
                } else if (iCity == 11) {
                    // Branch 11 appends 10 names.
                    citys.add("\u4f0a\u5b81");
                    citys.add("\u594e\u5c6f");
                    citys.add("\u970d\u5c14\u679c\u65af");
                    citys.add("\u970d\u57ce");
                    citys.add("\u5de9\u7559");
                    citys.add("\u65b0\u6e90");
                    citys.add("\u662d\u82cf");
                    citys.add("\u7279\u514b\u65af");
                    citys.add("\u5c3c\u52d2\u514b");
                    citys.add("\u5bdf\u5e03\u67e5\u5c14\u9521\u4f2f\u81ea\u6cbb");
                } else if (iCity == 12) {
                    // Branch 12 appends 12 names, the largest block under province 30; the next
                    // test is for 14, so iCity 13 matches nothing.
                    citys.add("\u5df4\u695a");
                    citys.add("\u5854\u4ec0\u5e93\u5c14\u5e72\u5854\u5409\u514b\u81ea\u6cbb");
                    citys.add("\u6e29\u5bbf");
                    citys.add("\u9ea6\u76d6\u5824");
                    citys.add("\u5cb3\u666e\u6e56");
                    citys.add("\u4f3d\u5e08");
                    citys.add("\u6cfd\u666e");
                    citys.add("\u838e\u8f66");
                    citys.add("\u53f6\u57ce");
                    citys.add("\u5580\u4ec0");
                    citys.add("\u758f\u52d2");
                    citys.add("\u82f1\u5409\u6c99");
                } else if (iCity == 14) {
                    // Branch 14 appends 8 names and closes the chain.
                    citys.add("\u5409\u6728\u8428\u5c14");
                    citys.add("\u6728\u5792\u54c8\u8428\u514b\u81ea\u6cbb");
                    citys.add("\u547c\u56fe\u58c1");
                    citys.add("\u739b\u7eb3\u65af");
                    citys.add("\u5947\u53f0");
                    citys.add("\u660c\u5409");
                    citys.add("\u961c\u5eb7");
                    citys.add("\u7c73\u6cc9");
                }
                // Ends case 30; a fall-through would add case 31's single name after this branch's
                // block.
                break;
            }
            // Cases 31, 32 and 33 each append exactly one name and never read iCity, so an empty
            // list always ends at size 1 for them.
            case 31:// 台湾
            {
                citys.add("\u53f0\u6e7e");
                // Without this break, case 32's name would follow, leaving two entries.
                break;
            }
            case 32:// 香港
            {
                // One name for iProv 32, whatever iCity holds.
                citys.add("\u9999\u6e2f");
                // Ends case 32; falling through would add case 33's name as well.
                break;
            }
            case 33:// 澳门
            {
                // One name for iProv 33, the last case; any larger iProv finds no case and adds
                // nothing.
                citys.add("\u6fb3\u95e8");
                // The final case's break only leaves the switch, so removing it would not change
                // the list.
                break;
            }
        }
    }
}
