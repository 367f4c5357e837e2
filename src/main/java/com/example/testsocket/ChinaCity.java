package com.example.testsocket;

import java.util.ArrayList;

// Fills lists with the names of Chinese provincial-level regions, and with
// the city names that belong to a chosen region.
public class ChinaCity {
	
	// Fill the list with the 34 Chinese provincial-level administrative divisions.
	public void CreateCity1(ArrayList<String > citys) {
		// This order is the index contract that CreateCity2 reads: 北京 is index 0 and 澳门 is index
		// 33. Names are appended and never deduplicated, so calling this twice on the same list
		// gives 68 entries with every region listed twice. A null list throws NullPointerException
		// on the first add.
		citys.add("北京");
		citys.add("天津");
		citys.add("河北");
		citys.add("山西");
		citys.add("内蒙古");
		citys.add("辽宁");
		citys.add("吉林");
		citys.add("黑龙江");
		citys.add("上海");
		citys.add("江苏");
		citys.add("浙江");
		citys.add("安徽");
		citys.add("福建");
		citys.add("江西");
		citys.add("山东");
		citys.add("河南");
		citys.add("湖北");
		citys.add("湖南");
		citys.add("广东");
		citys.add("广西");
		citys.add("海南");
		citys.add("重庆");
		citys.add("四川");
		citys.add("贵州");
		citys.add("云南");
		citys.add("西藏");
		citys.add("陕西");
		citys.add("甘肃");
		citys.add("青海");
		citys.add("宁夏");
		citys.add("新疆");
		citys.add("台湾");
		citys.add("香港");
		citys.add("澳门");
		
	}

	// Fill the list with the cities of the region at index iParent of the
	// list built by CreateCity1.
	public void CreateCity2(ArrayList<String> citys,int iParent) {
		// The case numbers are positions in the list that CreateCity1 builds, so case 9 holds the
		// cities of the tenth name added there. Inserting, removing or reordering a region in
		// either method shifts every later pairing, and nothing here checks that the two methods
		// still line up. Cities are appended to whatever citys already holds. A caller that reuses
		// one list for a new region must clear it first, or the previous region's cities stay in
		// front of the new ones.
		switch (iParent) {
		// Regions with no separate cities here (indices 0, 1, 8, 21, 31, 32 and 33) get a single
		// entry equal to their own region name. Every index from 0 to 33 therefore adds at least
		// one city.
		case 0:
		citys.add("北京");	
		break;
		case 1:
		citys.add("天津");
		break;
		case 2:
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
		break;
		case 3:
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
		break;
		case 4:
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
		break;
		case 5:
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
		break;
		case 6:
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
		break;
		case 7:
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
		break;
		case 8:
		citys.add("上海");	
		break;
		case 9:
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
		break;
		case 10:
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
		break;
		case 11:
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
		break;
		case 12:
		citys.add("福州");
		citys.add("厦门");
		citys.add("宁德");
		citys.add("莆田");
		citys.add("泉州");
		citys.add("漳州");
		citys.add("龙岩");
		citys.add("三明");
		citys.add("南平");
		break;
		case 13:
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
		break;
		case 14:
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
		break;
		case 15:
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
		break;
		case 16:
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
		break;
		case 17:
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
		break;
		case 18:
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
		citys.add("阳江");
		break;
		case 19:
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
		break;
		case 20:
		citys.add("海口");
		citys.add("三亚");
		citys.add("东方");
		break;
		case 21:
		citys.add("重庆");	
		break;
		case 22:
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
		
		break;
		case 23:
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
		break;
		case 24:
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
		break;
		case 25:
		citys.add("拉萨");
		citys.add("山南");
		citys.add("日喀则");
		citys.add("那曲");
		citys.add("林芝");
		citys.add("八宿");
		citys.add("昌都");
		citys.add("阿里");
		break;
		case 26:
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
		break;
		case 27:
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
		break;
		case 28:
		citys.add("西宁");
		citys.add("德令哈");
		citys.add("海晏");
		citys.add("平安");
		citys.add("同仁");
		citys.add("共和");
		citys.add("玛沁");
		citys.add("玉树");
		break;
		case 29:
		citys.add("银川");
		citys.add("石嘴山");
		citys.add("吴忠");
		citys.add("固原");
		citys.add("中卫");
		break;
		case 30:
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
		break;
		case 31:
		citys.add("台湾");	
		break;
		case 32:
		citys.add("香港");	
		break;
		case 33:
		citys.add("澳门");	
		break;
		// Any index outside 0 to 33, negative values included, adds nothing and leaves citys
		// unchanged. A caller must be ready for the list to stay as it was, which is empty if it
		// started empty.
		default: 
		break;
		
		
		}
	}
}
