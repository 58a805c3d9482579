/*
 * Invoicing API for open-platform applications. invoiceQrCode and createInvoiceUrl both check the
 * configured invoicing domain and reject duplicate outside serial numbers and order numbers. They
 * then generate an internal serial number with createSerialNo, turn the amount in cents into a
 * two-decimal string, and send an SDK request through a DefaultClient built from invoiceApi and
 * polyAppSecret, with a callback URL under openApi. callBack handles a later result notification:
 * it updates the stored record found by serial number and forwards the invoice details as a form
 * POST to the record's callback URL. The OrderInvoiceThird repository ties the three together
 * through the saved serial numbers.
 */
package com.brivitra.application.application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.application.application.command.CreateInvoiceUrlCommand;
import com.brivitra.application.application.command.InvoiceCallBackCommand;
import com.brivitra.application.application.command.InvoiceQrCodeUrlCommand;
import com.brivitra.application.application.result.CreateInvoiceUrlResult;
import com.brivitra.application.application.result.InvoiceQrCodeUrlResult;
import com.brivitra.commons.HttpService;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.application.constant.SystemConfigParam;
import com.brivitra.domain.application.exception.InvoiceOrderException;
import com.brivitra.domain.application.exception.OpenApplicationException;
import com.brivitra.domain.application.model.MerchantApplication;
import com.brivitra.domain.application.model.MerchantApplicationRepository;
import com.brivitra.domain.application.model.OrderInvoiceThird;
import com.brivitra.domain.application.model.OrderInvoiceThirdRepository;
import com.brivitra.domain.merchant.model.Merchant;
import com.brivitra.domain.merchant.model.MerchantRepository;
import com.brivitra.signsdk.DefaultClient;
import com.brivitra.signsdk.request.invoice.CreateInvoiceQrCodeRequest;
import com.brivitra.signsdk.request.invoice.CreateInvoiceURLRequest;
import com.brivitra.signsdk.response.invoice.CreateInvoiceQrCodeRespose;
import com.brivitra.signsdk.response.invoice.CreateInvoiceURLRespose;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description 开票API接口应用层
 */
@Component
public class InvoiceApiApplication {

    private static final Logger log = LoggerFactory.getLogger(InvoiceApiApplication.class);

    private final MerchantRepository merchantRepository;

    private final MerchantApplicationRepository merchantApplicationRepository;

    private final OrderInvoiceThirdRepository orderInvoiceThirdRepository;

    /**
     * Supplies invoiceApi, openApi, polyAppId and polyAppSecret, which are read on every call.
     */
    private final SystemConfigParam systemConfigParam;

    @Autowired
    public InvoiceApiApplication(MerchantRepository merchantRepository,
                                 MerchantApplicationRepository merchantApplicationRepository,
                                 OrderInvoiceThirdRepository orderInvoiceThirdRepository,
                                 SystemConfigParam systemConfigParam) {
        this.merchantRepository = merchantRepository;
        this.merchantApplicationRepository = merchantApplicationRepository;
        this.orderInvoiceThirdRepository = orderInvoiceThirdRepository;
        this.systemConfigParam=systemConfigParam;
    }
    /**
     * 获取开票二维码
     */
    public InvoiceQrCodeUrlResult invoiceQrCode(InvoiceQrCodeUrlCommand invoiceQrCodeUrlCommand) throws Exception {
        //系统配置参数验证
        systemConfigParam.validateDomain(systemConfigParam.invoiceApi);
        //查询授权关系
        MerchantApplication merchantApplication = merchantApplicationRepository.fromAppId(invoiceQrCodeUrlCommand.getAppid());
        if (Objects.isNull(merchantApplication)){
            throw new OpenApplicationException("200","未被授权，appid有误或者请检查是否审核通过");
        }
        //查询开票流水
        OrderInvoiceThird orderInvoiceThird = orderInvoiceThirdRepository.fromOutSerialNo(invoiceQrCodeUrlCommand.getOutSerialNo());
        if (Objects.nonNull(orderInvoiceThird))
        {
            throw new InvoiceOrderException("外部开票流水号不能重复");
        }
        // Order numbers are checked only when one is given, so several requests without an order
        // number are allowed.
        if (Objects.nonNull(invoiceQrCodeUrlCommand.getOrderNo())){
            orderInvoiceThird = orderInvoiceThirdRepository.fromOrderNumber(invoiceQrCodeUrlCommand.getOrderNo());
            if (Objects.nonNull(orderInvoiceThird)){
                throw new InvoiceOrderException("订单号不能重复");
            }
        }
        //查询第三方商户信息
        Merchant merchant = merchantRepository.fromId(merchantApplication.getMerchantId());
        InvoiceQrCodeUrlResult invoiceQrCodeUrlResult = new InvoiceQrCodeUrlResult();
        String serialNo = createSerialNo();
        //转换金额
        BigDecimal amount = new BigDecimal(invoiceQrCodeUrlCommand.getAmount().intValue()).divide(new BigDecimal(100),2, BigDecimal.ROUND_HALF_EVEN);
        //SDK封装
        CreateInvoiceQrCodeRequest createInvoiceQrCodeRequest = new CreateInvoiceQrCodeRequest();
        createInvoiceQrCodeRequest.setAmount(amount.toString());
        createInvoiceQrCodeRequest.setSerialNo(serialNo);
        // The callback address is the configured openApi base plus /haipay/invoice-callBack.
        createInvoiceQrCodeRequest.setCallBackUrl(systemConfigParam.openApi+"/haipay/invoice-callBack");
        createInvoiceQrCodeRequest.setPayTime(invoiceQrCodeUrlCommand.getPayTime());
        createInvoiceQrCodeRequest.setOrderNumber(invoiceQrCodeUrlCommand.getOrderNo());
        createInvoiceQrCodeRequest.setMerchantNum(merchant.getFlagId());
        createInvoiceQrCodeRequest.setAppid(systemConfigParam.polyAppId);
        // A fresh RandomDigital.randomOnlyNumber(32) nonce is made for each request.
        createInvoiceQrCodeRequest.setNonceStr(RandomDigital.randomOnlyNumber(32));
        //创建SDK
        DefaultClient defaultClient = new DefaultClient(systemConfigParam.invoiceApi,systemConfigParam.polyAppSecret);
        log.info("创建开票二维码---->请求参数:"+JSON.toJSONString(createInvoiceQrCodeRequest));
        //调用远程接口
        CreateInvoiceQrCodeRespose createInvoiceQrCodeRespose = null;
        try {
            createInvoiceQrCodeRespose = defaultClient.execute(createInvoiceQrCodeRequest);
        } catch (Exception e) {
            e.printStackTrace();
            // Any SDK failure is wrapped in a plain Exception. Nothing has been saved at this
            // point, so no record is left behind.
            throw new Exception(e);
        }
        //处理结果
        if(createInvoiceQrCodeRespose.getSuccess()){
            //返回二维码
            invoiceQrCodeUrlResult.setQrCodeUrl(createInvoiceQrCodeRespose.getQrcodeUrl());
            log.info("创建开票二维码<----返回结果:"+JSON.toJSONString(invoiceQrCodeUrlResult));
            //保存记录
            orderInvoiceThird = new OrderInvoiceThird();
            // The record is saved only after the service answers with success, so a failed request
            // can be repeated with the same outside serial number and order number.
            orderInvoiceThird.saveOrderInvoiceThird(invoiceQrCodeUrlCommand.getOrderNo(),invoiceQrCodeUrlCommand.getOutSerialNo(),serialNo,invoiceQrCodeUrlCommand.getAppid(),invoiceQrCodeUrlCommand.getReturnUrl());
            orderInvoiceThirdRepository.save(orderInvoiceThird);
            invoiceQrCodeUrlResult.setSerialNo(serialNo);
            return invoiceQrCodeUrlResult;
        }
        // An unsuccessful answer is raised as BaseException 320 carrying the service's error
        // message.
        throw new BaseException("320",createInvoiceQrCodeRespose.getErrMsg());
    }

    public CreateInvoiceUrlResult createInvoiceUrl(CreateInvoiceUrlCommand createOrderInvoice) throws Exception {
        // Unlike invoiceQrCode, there is no appid lookup here, and the merchant number is taken
        // straight from the command.
        systemConfigParam.validateDomain(systemConfigParam.invoiceApi); // 校验域名是否可用
        //验证流水号是否重复
        OrderInvoiceThird orderInvoiceThird = orderInvoiceThirdRepository.fromOutSerialNoAndAppId(createOrderInvoice.getSerialNo(), createOrderInvoice.getAppid());
        if (Objects.nonNull(orderInvoiceThird)) {
            throw new InvoiceOrderException("开票流水号不能重复");
        }
        if (Objects.nonNull(createOrderInvoice.getOrderNo())) {//订单号判断
            orderInvoiceThird = orderInvoiceThirdRepository.fromOrderNumber(createOrderInvoice.getOrderNo());
            if (Objects.nonNull(orderInvoiceThird)) {
                throw new InvoiceOrderException("系统订单号不能重复");
            }
        }
        //生成流水号
        String serialNo = createSerialNo();
        //保存
        orderInvoiceThird = new OrderInvoiceThird();
        orderInvoiceThird.saveOrderInvoiceThird(createOrderInvoice.getOrderNo(), createOrderInvoice.getSerialNo(), serialNo,
                createOrderInvoice.getAppid(),createOrderInvoice.getReturnUrl());
        // The record is saved before the remote call. Even when the call fails or throws, a repeat
        // with the same serial number and appid is refused as a duplicate.
        orderInvoiceThirdRepository.save(orderInvoiceThird);
        //聚合api创建二维码
        BigDecimal amount = new BigDecimal(createOrderInvoice.getAmount().intValue()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN);
        CreateInvoiceURLRequest request = new CreateInvoiceURLRequest();
        request.setAmount(amount.toString());
        request.setSerialNo(serialNo);
        request.setCallBackUrl(systemConfigParam.openApi + "/haipay/invoice-callBack");
        request.setOrderNumber(createOrderInvoice.getOrderNo());
        request.setMerchantNum(createOrderInvoice.getMerchantNum());
        request.setAppid(systemConfigParam.polyAppId);
        request.setNonceStr(RandomDigital.randomOnlyNumber(32));
        // A null store id stays null instead of becoming the text null.
        request.setStoreId(createOrderInvoice.getStoreId()==null?null:createOrderInvoice.getStoreId().toString());
        log.info("创建开票二维码---->请求参数:"+JSON.toJSONString(request));
        DefaultClient defaultClient = new DefaultClient(systemConfigParam.invoiceApi, systemConfigParam.polyAppSecret);
        CreateInvoiceURLRespose respose = defaultClient.execute(request);
        log.info("创建开票二维码<----返回结果:"+JSON.toJSONString(respose));
        CreateInvoiceUrlResult result = new CreateInvoiceUrlResult();
        // A null response is treated like a failure, and the BaseException then carries a null
        // message.
        if(Objects.nonNull(respose) && respose.getSuccess()) {
            result.setInvoiceUrl(respose.getQrcodeUrl());
            result.setSerialNo(serialNo);
            result.setOutSerialNo(createOrderInvoice.getSerialNo());
            return result;
        }
        throw new BaseException("320",Objects.isNull(respose) ? null : respose.getErrMsg());
    }

    /**
     * 生成订单流水号
     */
    private String createSerialNo(){
        //中间变量
        String serialNo = null;
        OrderInvoiceThird orderInvoiceThird = null;
        do {
            // The serial number is the timestamp to the second plus
            // RandomDigital.randomNumberAll(30). The loop retries only while a record with this
            // value as outside serial number already exists.
            serialNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+RandomDigital.randomNumberAll(30);
            //从数据库中查询流水号
            orderInvoiceThird = orderInvoiceThirdRepository.fromOutSerialNo(serialNo);
        }
        while (!Objects.isNull(orderInvoiceThird));
        return serialNo;
    }

    /**
     * 开票回调
     */
    public void callBack (InvoiceCallBackCommand command) throws Exception {

        // The lookup goes through fromSerialNo with the number from the notification. An unknown
        // number changes nothing and ends in the BaseException at the bottom.
        OrderInvoiceThird orderInvoiceThird = orderInvoiceThirdRepository.fromSerialNo(command.getSerialNo());
        if (Objects.nonNull(orderInvoiceThird)){
            //修改开票流水状态并且保存
            orderInvoiceThird.updateStatus();
            orderInvoiceThirdRepository.update(orderInvoiceThird);
            StringBuilder stringBuilder = new StringBuilder();
            // Each value passes through encode, so a null invoice field is forwarded as the text
            // null.
            stringBuilder.append("out_serial_no="+encode(orderInvoiceThird.getOutSerialNo())).append("&serial_No="+encode(orderInvoiceThird.getSerialNo()))
            .append("&invoice_code="+encode(command.getInvoiceCode())).append("&invoice_no="+encode(command.getInvoiceNo()))
            .append("&invoice_date="+encode(command.getInvoiceDate())).append("&data_file="+encode(command.getDataFile())).append("&status="+encode(command.getStatus()));

            log.info("回调通知---->请求参数:"+JSON.toJSONString(stringBuilder.toString()));
            try {
                //回调
                String callBackResult = HttpService.sendPost(orderInvoiceThird.getCallBackUrl(),stringBuilder.toString());
                log.info("第三方机构回调<----回调结果:"+JSON.toJSONString(callBackResult));
                //修改推送状态
                if (StringUtils.isNotBlank(callBackResult)){
                    //解析结果
                    JSONObject jsonObject = (JSONObject) JSONObject.parse(callBackResult);
                    //修改回调状态
                    orderInvoiceThird.updatePushStatus();
                    orderInvoiceThirdRepository.update(orderInvoiceThird);
                }
            }catch (Exception e){
                // Any failure in the POST, the parsing or the push-status save is reported as this
                // single BaseException without the original cause.
                throw new BaseException("500001","第三方机构回调服务异常，本次回调失败");
            }

        }else{
            throw new BaseException("500001","开放平台数据异常");
        }
    }

    /**
     * 表单参数值编码
     */
    private static String encode(Object value) {
        // Form-encodes in UTF-8, so a space becomes + and & becomes %26, and a value cannot split
        // into extra fields.
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }
}
