/*
 * Shows the result of a drug supervision-code lookup, cut from an HTML page string passed in the
 * launching intent under "z_restle". initView binds the views, then jiequ cuts each field out of
 * the page by finding a bracketed label and the next "</li>", and reads status lines with Jsoup
 * selectors. Some cut values are kept in fields so that click can pass the name, the packaging
 * digits, the maker and a reformatted expiry date to HandAddDragActivity. strToDate and
 * getStringDate turn the expiry from yyyyMMdd into yyyy-MM-dd.
 */
package com.vallelor.medical.sodrug;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.drug.HandAddDragActivity;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 监管码结果类
 *
 */
public class JianGuanDetail extends BaseActivity {

	// 药品通用名称
	@InjectView(R.id.jgm_detail_medname)
	TextView jgm_detail_medname;

	// 生产日期
	@InjectView(R.id.pro_time)
	TextView pro_time;

	// 生产企业
	@InjectView(R.id.pro_com)
	TextView pro_com;

	// 状态信息
	@InjectView(R.id.zhuangtaiinfo)
	TextView zhuangtaiinfo;

	// 剂型
	@InjectView(R.id.jixing)
	TextView jixing;

	// 状态
	@InjectView(R.id.zhuangtai)
	TextView zhuangtai;

	// 产品批号
	@InjectView(R.id.pro_pihao)
	TextView pro_pihao;

	// 批准文号
	@InjectView(R.id.pizhunwenhao)
	TextView pizhunwenhao;

	// 包装规格
	@InjectView(R.id.bz_guige)
	TextView bz_guige;

	// 有效期至
	@InjectView(R.id.li_time)
	TextView li_time;

	// 制剂规格
	@InjectView(R.id.guige)
	TextView guige;

	// 监管码
	@InjectView(R.id.code)
	TextView code;

	// 跳转过来的网页
	private String frompage;

	/**
	 * Generic drug name cut in jiequ, passed on by click as "jg_name".
	 */
	private String name;

	// 这个值供添加记录使用
	private String str_pro_time, str_bz_guige, str_li_time, str_pro_com;

	@Override
	protected void initView() {

		setContentView(R.layout.jianguanmadetail);
		ButterKnife.inject(this);
		// The launching intent must carry extras holding the page text, since jiequ works on
		// frompage directly.
		frompage = getIntent().getExtras().getString("z_restle");
		jiequ();
	}

	/** 从网页中截取各项药品信息 */
	private void jiequ() {

		// 药品通用名称
		int begin = frompage.indexOf("【药品通用名】");
		// The label is 7 characters, so begin + 7 starts just past it. The name runs to the first
		// "</li>" anywhere in the page, so it must sit in the first list item.
		int endli = frompage.indexOf("</li>");
		name = frompage.substring(begin + 7, endli);
		jgm_detail_medname.setText(name);

		// 剂型
		int begin_yaoji = frompage.indexOf("【剂型】");
		// Each later end search starts 5 characters, the length of "</li>", past the previous end,
		// so the labels must come in this order, one per list item. A missing label makes indexOf
		// return -1, and substring then throws.
		int endli_yaoji = frompage.indexOf("</li>", endli + 5);
		String str_yaoji = frompage.substring(begin_yaoji + 4, endli_yaoji);
		jixing.setText(str_yaoji);

		// 制剂规格
		int begin_guige = frompage.indexOf("【制剂规格】");
		// The same pattern with a 6-character label, so begin_guige + 6 skips "【制剂规格】". All the
		// remaining labels are also 6 characters.
		int endli_guige = frompage.indexOf("</li>", endli_yaoji + 5);
		String str_guige = frompage.substring(begin_guige + 6, endli_guige);
		guige.setText(str_guige);

		// 包装规格
		int begin_bz_guige = frompage.indexOf("【包装规格】");
		int endli_bz_guige = frompage.indexOf("</li>", endli_guige + 5);
		str_bz_guige = frompage.substring(begin_bz_guige + 6, endli_bz_guige);
		bz_guige.setText(str_bz_guige);

		// 生产企业
		int begin_pro_com = frompage.indexOf("【生产企业】");
		int endli_pro_com = frompage.indexOf("</li>", endli_bz_guige + 5);
		str_pro_com = frompage.substring(begin_pro_com + 6, endli_pro_com);
		pro_com.setText(str_pro_com);

		// 生产日期
		int begin_pro_time = frompage.indexOf("【生产日期】");
		int endli_pro_time = frompage.indexOf("</li>", endli_pro_com + 5);
		str_pro_time = frompage.substring(begin_pro_time + 6, endli_pro_time);
		pro_time.setText(str_pro_time);

		// 产品批号
		int begin_pro_pihao = frompage.indexOf("【产品批号】");
		int endli_pro_pihao = frompage.indexOf("</li>", endli_pro_time + 5);
		String str_pro_pihao = frompage.substring(begin_pro_pihao + 6, endli_pro_pihao);
		pro_pihao.setText(str_pro_pihao);

		// 有效期至
		int begin_li_time = frompage.indexOf("【有效期至】");
		int endli_li_time = frompage.indexOf("</li>", endli_pro_pihao + 5);
		str_li_time = frompage.substring(begin_li_time + 6, endli_li_time);
		li_time.setText(str_li_time);

		// 批准文号
		int begin_pizhunwenhao = frompage.indexOf("【批准文号】");
		int endli_pizhunwenhao = frompage.indexOf("</li>", endli_li_time + 5);
		String str_pizhunwenhao = frompage.substring(begin_pizhunwenhao + 6, endli_pizhunwenhao);
		pizhunwenhao.setText(str_pizhunwenhao);

		// 查询监管码
		int codeweizhi = frompage.indexOf("您所查询的监管码是：");
		// The label is 10 characters, and the code is the next 20 characters, so the page must
		// hold at least that many after it.
		String codeno = frompage.substring(codeweizhi + 10, codeweizhi + 30);
		code.setText(codeno);

		// 从页面所获取的信息
		Document doc;
		doc = Jsoup.parse(frompage);

		// 状态优先从“蓝色字体”的 div 中拿值
		Elements es = doc.select("div[class=blue]");

		// 没有蓝色 div 时，从“红色字体”中拿值
		if (es.size() != 0) {
			// Needs at least two p elements in the first blue div, and their texts are shown on
			// two lines.
			Elements is_guoqies = es.get(0).getElementsByTag("p");
			zhuangtai.setText(is_guoqies.get(0).text() + "\n" + is_guoqies.get(1).text());
		} else {
			Elements esguoqi = doc.select("div[class=fb red]");
			// Takes the second element whose class attribute is exactly "fb red", so at least two
			// such divs are needed.
			zhuangtai.setText(esguoqi.get(1).text());
		}
		// 状态信息从“蓝色字体”的段落中拿值
		Elements es2 = doc.select("p[class=blue]");
		// Status info is optional: with no blue paragraph, the view keeps its layout text.
		if (es2.size() != 0) {
			zhuangtaiinfo.setText(es2.get(0).text());
		}

	}

	@OnClick({ R.id.jianguanmadetail_save_return_button_img, R.id.tv_addmydrug })
	public void click(View v) {
		// Both bound views arrive here, and any other id does nothing.
		switch (v.getId()) {
		case R.id.jianguanmadetail_save_return_button_img:
			finish();
			break;
		case R.id.tv_addmydrug:
			Bundle bundle = new Bundle();
			bundle.putString("jg_name", name);
			// 去掉字符串中的非数字字符，只剩下数字
			String guige = "";
			// Keeps only ASCII digits, in order, so "12片×2板" gives "122". A null or empty
			// packaging string gives "".
			if (str_bz_guige != null && !"".equals(str_bz_guige)) {
				for (int i = 0; i < str_bz_guige.length(); i++) {
					if (str_bz_guige.charAt(i) >= '0' && str_bz_guige.charAt(i) <= '9') {// 判断字符是否为数字
						guige += str_bz_guige.charAt(i);
					}
				}
			}
			bundle.putString("jg_guige", guige);

			bundle.putString("jg_cmp", str_pro_com);

			// 对有效期限的处理。
			Date date = strToDate(str_li_time.trim());
			String li_time = date == null ? "" : getStringDate(date);
			bundle.putString("jg_prolivtime", li_time);

			// Tells the receiving activity which screen it was opened from.
			bundle.putString("frompage", "jgm");

			openActivity(HandAddDragActivity.class, bundle);

			break;

		default:
			break;
		}
	}

	/**
	 * 将 yyyyMMdd 格式的字符串转为时间类型
	 * 
	 * @param strDate 时间字符串
	 */
	public static Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

		// Parsing with a ParsePosition returns null on failure instead of throwing, and reads only
		// a leading yyyyMMdd prefix.
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	/**
	 * 从参数日期中获取 yyyy-MM-dd字符串格式 用来显示
	 * 
	 * @param currentTime
	 * @return String
	 */
	public static String getStringDate(Date currentTime) {
		// Builds a new formatter on each call, and the output is year-month-day joined by hyphens.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

}
