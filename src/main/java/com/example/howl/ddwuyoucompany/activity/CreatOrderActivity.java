/*
 * Builds a shipping order in two steps: this screen collects the receiving company, contact
 * details and any number of material rows, then hands the order on to CreatOrder2Activity.
 * initData creates an empty order and starts an asynchronous request that fills the unit list used
 * by each row's unit dialog. Choices made on other screens come back as EventBus events, and the
 * chosen item is read from a bean parked on the MyApp singleton. Each material row carries an
 * increasing integer tag, and clickTag remembers which row opened the material picker so that the
 * selectmaterial event fills the right row. On "next", every row is read back into a
 * MaterielFormBean and the whole order is passed as a Serializable extra.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.Listener.DealTextWatcher;
import com.example.howl.ddwuyoucompany.MyApp;
import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.bean.CreatOrderBean;
import com.example.howl.ddwuyoucompany.bean.MaterielFormBean;
import com.example.howl.ddwuyoucompany.bean.SelectCommon;
import com.example.howl.ddwuyoucompany.bean.UnitBean;
import com.example.howl.ddwuyoucompany.callback.ClicekCallBack;
import com.example.howl.ddwuyoucompany.config.EventBusEnum;
import com.example.howl.ddwuyoucompany.network.HttpUtil;
import com.example.howl.ddwuyoucompany.network.URL_M;
import com.example.howl.ddwuyoucompany.view.DialogUtils;
import com.example.howl.ddwuyoucompany.widget.CustomDatePicker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_great_order)
public class CreatOrderActivity extends BaseActivity {

    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.tv_right)
    TextView tvRight;
    @ViewInject(R.id.tv_receiver)
    TextView tvReceiver;
    @ViewInject(R.id.ev_location)
    EditText evLocation;
    @ViewInject(R.id.ev_person)
    EditText evPerson;
    @ViewInject(R.id.ev_phone)
    EditText evPhone;
    @ViewInject(R.id.lin_right)
    LinearLayout linRight;
    @ViewInject(R.id.lin_add)
    LinearLayout linAdd;
    @ViewInject(R.id.lin_materal)
    LinearLayout linMateral;
    private CustomDatePicker customDatePicker;

    /**
     * The order being built. It is created in initData, gets its receiver company from the
     * supplier event, and gets the address and contact fields copied in on each "next" press.
     */
    private CreatOrderBean creatOrderBean;
    /**
     * Reused on every "next" press and cleared first, so pressing "next" twice does not add the
     * same rows twice.
     */
    private List<MaterielFormBean> materielList;
    private SelectCommon.DataListBean supplier;
    /**
     * Filled asynchronously by unitList(). A unit dialog opened before the response arrives shows
     * only what has loaded so far.
     */
    List<UnitBean.DataListBean> unitList = new ArrayList<>();
    /**
     * Incremented before each new row is added, so the first row is tagged 1. It is never
     * decremented when a row is deleted, so tags stay unique for the life of the screen.
     */
    private int tag = 0;
    /**
     * Tag of the row whose material picker was tapped last. The selectmaterial event matches rows
     * against it.
     */
    private int clickTag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initData() {
        creatOrderBean = new CreatOrderBean();
        materielList = new ArrayList<>();
        // The request builds its query from creatOrderBean.toMap(), so the bean must be created on
        // the line above first.
        unitList();
    }


    @Override
    public void initView() {
        title.setText("发货制单");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("下一步");
    }

    @Event({R.id.lin_right, R.id.lin_add, R.id.tv_receiver})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_receiver:
                startActivity(SelectBuinessActivity.class);
                break;
            case R.id.lin_right:
                // The receiver company is set only by the supplier event, so the user must pick
                // one before continuing.
                if (isEmpty(creatOrderBean.getReceiverCompany())) {
                    showToast("请选择收货单位！");
                    return;
                }   creatOrderBean.setReceiverAddr(evLocation.getText().toString());
                // Address, contact and phone are read from the inputs on each press, so edits made
                // after coming back from the next screen are picked up.
                creatOrderBean.setReceiverContact(evPerson.getText().toString());
                creatOrderBean.setReceiverMobile(evPhone.getText().toString());
                //清空数据
                materielList.clear();
                // With no rows present, setMaterielForm is not called and the order keeps whatever
                // material form it was given before.
                if (linMateral.getChildCount() != 0) {
                    for (int i = 0; i < linMateral.getChildCount(); i++) {
                        View view = linMateral.getChildAt(i);
                        // Rows are read in display order, and each child view becomes one
                        // MaterielFormBean.
                        materielList.add(addUpList(view));
                    }
                    creatOrderBean.setMaterielForm(materielList);
                }
                Bundle bundle = new Bundle();
                // putSerializable needs CreatOrderBean to be Serializable, and the next screen
                // reads it under the key "creatOrderBean".
                bundle.putSerializable("creatOrderBean", creatOrderBean);
                startActivity(CreatOrder2Activity.class,bundle);
                break;
            case R.id.lin_add:
                // The counter is bumped before addMaterial so that setTag inside it receives the
                // new value. For example, the third tap tags its row 3.
                tag++;
                addMaterial();
                break;

        }
    }

    private void addMaterial() {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_material_add, null);

        // The tag is stored as a boxed Integer. It is read back through toString() and toInteger
        // when rows are matched.
        view.setTag(tag);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        LinearLayout linClick = (LinearLayout) view.findViewById(R.id.lin_click);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvModel = (TextView) view.findViewById(R.id.tv_model);
        TextView tvUnit = (TextView) view.findViewById(R.id.tv_unit);
        TextView tvUnitId = (TextView) view.findViewById(R.id.tv_unit_id);
        TextView tvBang = (TextView) view.findViewById(R.id.tv_bang);
        EditText evPeice = (EditText) view.findViewById(R.id.ev_peice);
        EditText evNum = (EditText) view.findViewById(R.id.ev_num);
        EditText evNoMark = (EditText) view.findViewById(R.id.no_mark);
        EditText evTare = (EditText) view.findViewById(R.id.pi);
        EditText evGross = (EditText) view.findViewById(R.id.mao);
        EditText evNet = (EditText) view.findViewById(R.id.jing);
        EditText evYesMark = (EditText) view.findViewById(R.id.yes_mark);
        // Both weight inputs get a watcher built from the same tare and gross pair, so editing
        // either field triggers it.
        evGross.addTextChangedListener(new DealTextWatcher(mContext, evTare, evGross));
        evTare.addTextChangedListener(new DealTextWatcher(mContext, evTare, evGross));
        LinearLayout noBang = (LinearLayout) view.findViewById(R.id.no_bang);
        LinearLayout yesBang = (LinearLayout) view.findViewById(R.id.yes_bang);
        // The row is attached before its listeners are set. Each listener captures this final
        // view, so delete and pick act only on their own row.
        linMateral.addView(view);
        linClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Records which row asked for a material before leaving the screen.
                    // onEventMainThread uses it to find that row when the choice comes back.
                    clickTag = (toInteger(view.getTag().toString()));
                    startActivity(SelectmaterialActivity.class);

            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing a row leaves tag and clickTag unchanged, and the later rows keep their
                // tags.
                linMateral.removeView(view);
            }
        });
        tvUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen unit's label goes into tv_unit and its key into tv_unit_id. addUpList
                // later parses that key into the integer unit.
                DialogUtils.showlist(mContext, unitList, new ClicekCallBack() {
                    @Override
                    public void click(UnitBean.DataListBean s) {
                        tvUnit.setText(s.getLabel());
                        tvUnitId.setText(s.getKey()+"");
                    }
                });
            }
        });

        tvBang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two labels are compared as strings here and again in addUpList, so the text
                // must match exactly in all three places.
                List<UnitBean.DataListBean> bangList = new ArrayList<>();
                bangList.add(new UnitBean.DataListBean("需要过磅"));
                bangList.add(new UnitBean.DataListBean("不需要过磅"));
                DialogUtils.showlist(mContext, bangList, new ClicekCallBack() {
                    @Override
                    public void click(UnitBean.DataListBean s) {
                        tvBang.setText(s.getLabel());
                        // "需要过磅" shows the yes_bang panel and hides no_bang. Any other choice does
                        // the reverse.
                        if ("需要过磅".equals(s.getLabel()))

                        {
                            yesBang.setVisibility(View.VISIBLE);
                            noBang.setVisibility(View.GONE);
                        } else {
                            yesBang.setVisibility(View.GONE);
                            noBang.setVisibility(View.VISIBLE);
                        }
                    }

                });
            }
        });
    }

    @Subscribe
    public void onEventMainThread(EventBusEnum eventBusEnum) {
        // Copies the chosen company's name into the view and the order, then sets the shared bean
        // to null so a later event cannot reuse it.
        if (eventBusEnum == EventBusEnum.supplier) {
            supplier = MyApp.getInstance().getBean();
            tvReceiver.setText(supplier.getName());
            creatOrderBean.setReceiverCompany(supplier.getName());
            MyApp.getInstance().setBean(null);
        }
        if (eventBusEnum == EventBusEnum.finishCreat) {
            removeActivity();
        }
        //物料回调
        if (eventBusEnum == EventBusEnum.selectmaterial) {
            // Looks for the row whose tag equals clickTag and fills its name and model from the
            // shared bean. The return stops at the first match, so the setBean(null) below runs
            // only when no row matches.
            for (int i = 0; i < linMateral.getChildCount(); i++) {
                View view = linMateral.getChildAt(i);
                if (toInteger(view.getTag().toString())==clickTag)
                {
                    TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                    TextView tvModel = (TextView) view.findViewById(R.id.tv_model);
                    tvName.setText(MyApp.getInstance().getBean().getName());
                    tvModel.setText(MyApp.getInstance().getBean().getModel());
                    return;
                }
            }
            MyApp.getInstance().setBean(null);

        }
    }


    private MaterielFormBean addUpList(View view) {
        MaterielFormBean materielFormBean = new MaterielFormBean();
        materielFormBean.setName(((TextView)view.findViewById(R.id.tv_name)).getText().toString());
        materielFormBean.setModel(((TextView) view.findViewById(R.id.tv_model)).getText().toString());
        materielFormBean.setUnit(toInteger(((TextView) view.findViewById(R.id.tv_unit_id)).getText().toString()));
        materielFormBean.setUnitName(((TextView) view.findViewById(R.id.tv_unit)).getText().toString());
        // The weighing flag is set only when the label equals one of the two dialog options. For
        // any other text it keeps the bean's default.
        if ("需要过磅".equals(((TextView) view.findViewById(R.id.tv_bang)).getText().toString())) {
            materielFormBean.setNeedWeight(true);
        }  else if ("不需要过磅".equals(((TextView) view.findViewById(R.id.tv_bang)).getText().toString())) {
            materielFormBean.setNeedWeight(false);
        }
        materielFormBean.setPrice(toInteger(((EditText) view.findViewById(R.id.ev_peice)).getText().toString()));
        if (!isEmpty(((EditText) view.findViewById(R.id.ev_num)).getText().toString()))
        {
            materielFormBean.setSendNetWeight(toDouble(((EditText) view.findViewById(R.id.ev_num)).getText().toString()));
        }

        if (!isEmpty(((EditText) view.findViewById(R.id.mao)).getText().toString()))
        {
            materielFormBean.setSendGrossModyWeight(toDouble(((EditText) view.findViewById(R.id.mao)).getText().toString()));
        }
        if (!isEmpty(((EditText) view.findViewById(R.id.pi)).getText().toString()))
        {
            materielFormBean.setSendTareModyWeight(toDouble(((EditText) view.findViewById(R.id.pi)).getText().toString()));
        }
        if (!isEmpty(((EditText) view.findViewById(R.id.jing)).getText().toString()))
        {
            materielFormBean.setSendNetModyWeight(toDouble(((EditText) view.findViewById(R.id.jing)).getText().toString()));
        }
        // The note comes from no_mark when it is non-empty and falls back to yes_mark. If both are
        // filled, no_mark wins.
        if (!isEmpty(((EditText) view.findViewById(R.id.no_mark)).getText().toString())) {

            materielFormBean.setContent(((TextView) view.findViewById(R.id.no_mark)).getText().toString());
        } else if (!isEmpty(((EditText) view.findViewById(R.id.yes_mark)).getText().toString())) {
            materielFormBean.setContent(((TextView)view.findViewById(R.id.yes_mark)).getText().toString());
        }

        return materielFormBean;
    }

    private void unitList() {
        HttpUtil.getInstance().get(mContext, URL_M.unitList, creatOrderBean.toMap(), true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                UnitBean bean = new Gson().fromJson(result, UnitBean.class);
                // Units are appended only on code 200. Any other code shows the server message,
                // and unitList stays as it was.
                if (bean.getCode() == 200) {
                    unitList.addAll(bean.getDataList());
                } else showToast(bean.getMessage());

            }

            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


}
