/*
 * Binds the views of RehabilitationShareListdetail's layout to its fields and sends their clicks
 * to its single click(View) handler. inject looks up each id through Butter Knife's Finder and
 * casts the result to the field's widget type. For the seven ids named in the activity's @OnClick,
 * it also attaches an anonymous listener that passes the clicked view to target.click. reset nulls
 * the nineteen injected fields and does not touch the listeners already on the views. Every lookup
 * is required, so inject only works once the layout holding all these ids is in place.
 */
package com.vallelor.medical.healthyshare;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;
import com.mitaro.view.CircleImageView;

public class RehabilitationShareListdetail$$ViewInjector {
  /**
   * Each findRequiredView call fails when the id is not found, and the failure quotes the
   * description string given as the third argument. The view local is reused for each lookup, so
   * every cast and listener has to follow its own lookup directly.
   */
  public static void inject(ButterKnife.Finder finder, final com.vallelor.medical.healthyshare.RehabilitationShareListdetail target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sharedetail_sex, "field 'sex'");
    target.sex = (TextView) view;
    view = finder.findRequiredView(source, R.id.sharedetail_countdianzan, "field 'sharedetail_countdianzan'");
    target.sharedetail_countdianzan = (TextView) view;
    view = finder.findRequiredView(source, R.id.sharedetail_pinglun_listview, "field 'sharedetail_pinglun_listview'");
    target.sharedetail_pinglun_listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.sharedetail_illdesc, "field 'illdesc'");
    target.illdesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.lin_comment, "field 'lin_comment'");
    target.lin_comment = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sharedetail_doctor_say, "field 'doctor_say'");
    target.doctor_say = (TextView) view;
    // The description names both the field and the click method, because this id serves as an
    // injected field and as a click source. A missing view therefore reports both bindings.
    view = finder.findRequiredView(source, R.id.img_myshare_caozuo, "field 'img_myshare_caozuo' and method 'click'");
    target.img_myshare_caozuo = (ImageView) view;
    // The listener is attached after the field is set. click tells the seven sources apart only by
    // the view id, so all of them share this same forwarding body.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.addcomment, "field 'addcomment'");
    target.addcomment = (EditText) view;
    // The head image is bound as CircleImageView. The layout element with this id has to be that
    // class or a subclass, or the cast fails at injection time.
    view = finder.findRequiredView(source, R.id.sharedetail_img, "field 'head_img' and method 'click'");
    target.head_img = (CircleImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sharedetail_imgdianzan, "field 'sharedetail_imgdianzan'");
    target.sharedetail_imgdianzan = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_bianan, "field 'img_bianan' and method 'click'");
    target.img_bianan = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_addcomment, "field 'btn_addcomment' and method 'click'");
    target.btn_addcomment = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sharedetail_createtime, "field 'createtime'");
    target.createtime = (TextView) view;
    view = finder.findRequiredView(source, R.id.sharedetail_eatdrug_qingkuang, "field 'qingkuang'");
    target.qingkuang = (TextView) view;
    view = finder.findRequiredView(source, R.id.share_collection_img, "field 'share_collection_img'");
    target.share_collection_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.sharedetail_name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.sharedetail_illtime, "field 'illtime'");
    target.illtime = (TextView) view;
    view = finder.findRequiredView(source, R.id.sharedetail_recovertime, "field 'recovertime'");
    target.recovertime = (TextView) view;
    view = finder.findRequiredView(source, R.id.sharedetail_age, "field 'age'");
    target.age = (TextView) view;
    // The last three ids are bound only for clicks. The activity has no field for them, so only a
    // listener is set and reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.share_collection, "method 'click'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lin_sharedetail_imgdianzan, "method 'click'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.healthy_detail_return_button_img, "method 'click'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * The nulled field set must match the one inject assigns. A field added to inject and left out
   * here would keep its view reference after reset.
   */
  public static void reset(com.vallelor.medical.healthyshare.RehabilitationShareListdetail target) {
    target.sex = null;
    target.sharedetail_countdianzan = null;
    target.sharedetail_pinglun_listview = null;
    target.illdesc = null;
    target.lin_comment = null;
    target.doctor_say = null;
    target.img_myshare_caozuo = null;
    target.addcomment = null;
    target.head_img = null;
    target.sharedetail_imgdianzan = null;
    target.img_bianan = null;
    target.btn_addcomment = null;
    target.createtime = null;
    target.qingkuang = null;
    target.share_collection_img = null;
    target.name = null;
    target.illtime = null;
    target.recovertime = null;
    target.age = null;
  }
}
